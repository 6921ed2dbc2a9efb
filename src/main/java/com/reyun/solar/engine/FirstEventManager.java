/*
 * Turns a first-event model into a TrackEvent and hands it to SolarEngineManager, tagged with the
 * model's check id. track() asks toTrackEvent for the event. toTrackEvent tests the model against
 * each concrete model type in a fixed order. For preset kinds it builds the matching event type
 * from an Objects factory object plus the model's custom properties. A model of none of these
 * types, or a null model, yields null, and nothing is tracked.
 */
package com.reyun.solar.engine;

import com.reyun.solar.engine.infos.SEAdClickEventModel;
import com.reyun.solar.engine.infos.SEAdImpEventModel;
import com.reyun.solar.engine.infos.SEAttrEventModel;
import com.reyun.solar.engine.infos.SEBaseFirstEventModel;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SELoginEventModel;
import com.reyun.solar.engine.infos.SEOrderEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;
import com.reyun.solar.engine.utils.Objects;

import org.json.JSONObject;

/**
 * Tracks a first event: the event of the model's kind, carrying the model's check id.
 */
public class FirstEventManager {

    /**
     * A null model passes through safely: instanceof is false for null, so toTrackEvent returns
     * null and this returns before getCheckId() is reached.
     */
    public void track(SEBaseFirstEventModel model) {
        TrackEvent trackEvent = toTrackEvent(model);
        if (Objects.isNull(trackEvent)) {
            return;
        }
        // The check id is the one field set outside the TrackEvent constructor, so every event
        // kind gets it in one place.
        trackEvent.setCheckId(model.getCheckId());
        SolarEngineManager.getInstance().track(trackEvent);
    }

    private TrackEvent toTrackEvent(SEBaseFirstEventModel model) {
        // Read before the type tests and guarded for null, because a null model only gets rejected
        // later by the instanceof chain.
        JSONObject custom = Objects.isNull(model) ? null : model.getCustomProperties();
        // The first matching test wins, so if one model class ever extends another, the subclass
        // test must come first.
        if (model instanceof SEAdImpEventModel) {
            SEAdImpEventModel m = (SEAdImpEventModel) model;
            // Preset events pass an empty event name and null as the third argument; their fields
            // travel in the factory object built from the model's getters.
            return new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_IMPRESSION, "", null,
                    Objects.createApplicationImpression(m.getAdNetworkPlatform(), m.getMediationPlatform(), m.getAdType(),
                            m.getAdNetworkAppID(), m.getAdNetworkADID(), m.getEcpm(), m.getCurrencyType(),
                            m.isRenderSuccess()), custom);
        }
        if (model instanceof SEPurchaseEventModel) {
            SEPurchaseEventModel m = (SEPurchaseEventModel) model;
            return new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_PURCHASE, "", null,
                    Objects.createApplicationPurchase(m.getOrderId(), m.getPayAmount(), m.getCurrencyType(),
                            m.getPayType(), m.getProductId(), m.getProductName(), m.getProductNum(),
                            m.getPayStatus(), m.getFailReason()), custom);
        }
        if (model instanceof SEOrderEventModel) {
            SEOrderEventModel m = (SEOrderEventModel) model;
            return new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_ORDER, "", null,
                    Objects.createApplicationOrder(m.getOrderId(), m.getPayAmount(), m.getCurrencyType(),
                            m.getPayType(), m.getStatus()), custom);
        }
        if (model instanceof SELoginEventModel) {
            SELoginEventModel m = (SELoginEventModel) model;
            return new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_LOGIN, "", null,
                    Objects.createApplicationLogin(m.getLoginType(), m.getStatus()), custom);
        }
        if (model instanceof SERegisterEventModel) {
            SERegisterEventModel m = (SERegisterEventModel) model;
            return new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_REGISTER, "", null,
                    Objects.createApplicationRegister(m.getRegType(), m.getStatus()), custom);
        }
        if (model instanceof SEAdClickEventModel) {
            SEAdClickEventModel m = (SEAdClickEventModel) model;
            return new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_AD_CLICK, "", null,
                    Objects.createApplicationAdClick(m.getAdPlatform(), m.getMediationPlatform(), m.getAdType(),
                            m.getAdNetworkADID()), custom);
        }
        if (model instanceof SEAttrEventModel) {
            SEAttrEventModel m = (SEAttrEventModel) model;
            return new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APP_ATTR, "", null,
                    Objects.createApplicationAttr(m.getAdNetwork(), m.getSubChannel(), m.getAdAccountId(),
                            m.getAdAccountName(), m.getAdCampaignId(), m.getAdCampaignName(), m.getAdOfferId(),
                            m.getAdOfferName(), m.getAdCreativeId(), m.getAdCreativeName(),
                            m.getAttributionPlatform()), custom);
        }
        if (model instanceof SECustomEventModel) {
            SECustomEventModel m = (SECustomEventModel) model;
            // Custom events are the one case that passes a real event name and the model's own
            // pre-built data instead of a factory object.
            return new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_CUSTOM_EVENT, m.getCustomEventName(), null,
                    m.getPreEventData(), custom);
        }
        // Reached for any other SEBaseFirstEventModel subclass; track() then drops the model
        // without logging.
        return null;
    }
}
