/*
 * Declares the Java side of a JNI bridge to a native spatial audio engine. Apart from the event
 * callback, every method is a static native entry point named Type_member, which a wrapper class
 * calls with the raw address of its native object. Loading the class runs the static block first:
 * it loads both native libraries and then the native module initialiser, so no entry point can be
 * reached before that finishes. Native objects are created by new_*, create* or *_default_get
 * calls that return addresses as long, are used through the accessor and method entry points, and
 * are released through delete_* or an engine destroy call. Events travel the other way, from
 * native code into SwigDirector_EventListener_onNewEvent.
 */
package com.cybera.audio360;

import android.content.res.AssetManager;

import java.math.BigInteger;

/**
 * Every member is static, so the class holds no state of its own. Native objects are identified
 * only by the long addresses that callers pass in, and nothing here checks an address for zero or
 * staleness before it reaches native code.
 */
public class Audio360JNI {
  static {
    // Audio360 is loaded before Audio360-JNI, so the core library is already in the process when
    // the binding library that uses it is loaded. If either load fails, System.loadLibrary throws
    // UnsatisfiedLinkError and class initialisation fails. Any later use of the class in that
    // process then fails as well.
    java.lang.System.loadLibrary("Audio360");
    java.lang.System.loadLibrary("Audio360-JNI");
    // swig_module_init is itself native and private, so it can only run once the libraries above
    // are loaded; called earlier it would throw UnsatisfiedLinkError. It runs once, during class
    // initialisation, and completes before any other static method here is reachable.
    swig_module_init();
  }

  /**
   * Native code calls this public static method to deliver an event to a Java EventListener. The
   * listener arrives as the Java object jself rather than as a native address, so no wrapper
   * lookup is needed before dispatch. The int is the raw event value.
   */
  public static void SwigDirector_EventListener_onNewEvent(EventListener jself, int event) {
    // Event.swigToEnum turns the int into an Event constant before the listener sees it, so
    // onNewEvent only ever receives a typed value. The mapping from int to constant lives in
    // Event, not here.
    jself.onNewEvent(Event.swigToEnum(event));
  }

  /**
   * Struct fields are exposed as _get and _set pairs. jarg1 is the native address of the struct
   * and jarg1_ is the Java wrapper that holds it. Passing the wrapper beside the address keeps it
   * reachable for the whole call, so it cannot be collected, and its native memory released, while
   * native code is still reading or writing the field. Each get reads native memory again, because
   * no value is cached on the Java side.
   */
  public final static native long AssetDescriptor_lengthInBytes_get(long jarg1, AssetDescriptor jarg1_);
  public final static native void AssetDescriptor_lengthInBytes_set(long jarg1, AssetDescriptor jarg1_, long jarg2);
  public final static native long AssetDescriptor_offsetInBytes_get(long jarg1, AssetDescriptor jarg1_);
  public final static native void AssetDescriptor_offsetInBytes_set(long jarg1, AssetDescriptor jarg1_, long jarg2);
  /**
   * AttenuationProps fields are read and written in place through the struct's address. A setter
   * therefore changes the native struct directly, and every wrapper that holds the same address
   * sees the new value on its next get.
   */
  public final static native float AttenuationProps_factor_get(long jarg1, AttenuationProps jarg1_);
  public final static native void AttenuationProps_factor_set(long jarg1, AttenuationProps jarg1_, float jarg2);
  public final static native boolean AttenuationProps_maxDistanceMute_get(long jarg1, AttenuationProps jarg1_);
  public final static native void AttenuationProps_maxDistanceMute_set(long jarg1, AttenuationProps jarg1_, boolean jarg2);
  public final static native float AttenuationProps_maximumDistance_get(long jarg1, AttenuationProps jarg1_);
  public final static native void AttenuationProps_maximumDistance_set(long jarg1, AttenuationProps jarg1_, float jarg2);
  public final static native float AttenuationProps_minimumDistance_get(long jarg1, AttenuationProps jarg1_);
  public final static native void AttenuationProps_minimumDistance_set(long jarg1, AttenuationProps jarg1_, float jarg2);
  /**
   * Both AudioAssetHandle fields travel as Java long. A long can hold any unsigned 32-bit value,
   * for example 4294967295, which would read as -1 if squeezed into an int.
   */
  public final static native long AudioAssetHandle_id_get(long jarg1, AudioAssetHandle jarg1_);
  public final static native void AudioAssetHandle_id_set(long jarg1, AudioAssetHandle jarg1_, long jarg2);
  public final static native long AudioAssetHandle_index_get(long jarg1, AudioAssetHandle jarg1_);
  public final static native void AudioAssetHandle_index_set(long jarg1, AudioAssetHandle jarg1_, long jarg2);
  /**
   * Calls on the asset manager take two address and wrapper pairs: the manager itself (jarg1,
   * jarg1_) and the asset handle (jarg2, jarg2_). The handle is identified by its native address,
   * not by its id or index values, so two handle objects with equal fields are still different
   * arguments.
   */
  public final static native long AudioAssetManager_getBytesInMemory(long jarg1, AudioAssetManager jarg1_);
  public final static native String AudioAssetManager_getFormat(long jarg1, AudioAssetManager jarg1_, long jarg2, AudioAssetHandle jarg2_);
  public final static native int AudioAssetManager_getMode(long jarg1, AudioAssetManager jarg1_, long jarg2, AudioAssetHandle jarg2_);
  /**
   * getNewDecoder and getNewStream return a bare native address with no owner attached. Whether
   * the receiving wrapper frees it later is decided by that wrapper, not by this declaration.
   */
  public final static native long AudioAssetManager_getNewDecoder(long jarg1, AudioAssetManager jarg1_, long jarg2, AudioAssetHandle jarg2_, int jarg3, float jarg4);
  public final static native long AudioAssetManager_getNewStream(long jarg1, AudioAssetManager jarg1_, long jarg2, AudioAssetHandle jarg2_);
  /**
   * loadAudio passes the AssetDescriptor as address plus wrapper, so the native side reads the
   * same struct whose offsetInBytes and lengthInBytes were written through the accessors above.
   * The String and the trailing int cross as plain values.
   */
  public final static native int AudioAssetManager_loadAudio(long jarg1, AudioAssetManager jarg1_, long jarg2, AudioAssetHandle jarg2_, String jarg3, long jarg4, AssetDescriptor jarg4_, int jarg5);
  public final static native boolean AudioAssetManager_unloadAudio(long jarg1, AudioAssetManager jarg1_, long jarg2, AudioAssetHandle jarg2_);
  /**
   * Every instance call on the engine starts with the engine address and its wrapper. Many return
   * an int result code. Create and lookup calls instead return a native address as long.
   */
  public final static native int AudioEngine_closeAudioInput(long jarg1, AudioEngine jarg1_);
  /**
   * Each native overload gets its own numbered entry point. connectToMasterBus__SWIG_0 and
   * connect__SWIG_0 take bare longs, while the __SWIG_1 forms take an AudioObject address with its
   * wrapper. A caller must therefore choose the entry point that matches what its long actually
   * is.
   */
  public final static native int AudioEngine_connectToMasterBus__SWIG_0(long jarg1, AudioEngine jarg1_, long jarg2);
  public final static native int AudioEngine_connectToMasterBus__SWIG_1(long jarg1, AudioEngine jarg1_, long jarg2, AudioObject jarg2_);
  public final static native int AudioEngine_connect__SWIG_0(long jarg1, AudioEngine jarg1_, long jarg2, long jarg3);
  public final static native int AudioEngine_connect__SWIG_1(long jarg1, AudioEngine jarg1_, long jarg2, AudioObject jarg2_, long jarg3);
  /**
   * createAudioObject has two forms. __SWIG_0 takes an existing AudioObject address and an int and
   * returns an int. __SWIG_1 takes only the engine and returns a new address. This class declares
   * no delete_AudioObject, so in both cases the object goes back through
   * AudioEngine_destroyAudioObject.
   */
  public final static native int AudioEngine_createAudioObject__SWIG_0(long jarg1, AudioEngine jarg1_, long jarg2, AudioObject jarg2_, int jarg3);
  public final static native long AudioEngine_createAudioObject__SWIG_1(long jarg1, AudioEngine jarg1_);
  public final static native int AudioEngine_createBus(long jarg1, AudioEngine jarg1_, long jarg2);
  /**
   * SpatDecoderFile and SpatDecoderQueue follow the same scheme as audio objects. They are created
   * through the engine, in forms that either fill an existing object or return a new address, and
   * they are released with the matching AudioEngine_destroy call rather than a delete_ entry
   * point.
   */
  public final static native int AudioEngine_createSpatDecoderFile__SWIG_0(long jarg1, AudioEngine jarg1_, long jarg2, SpatDecoderFile jarg2_, int jarg3);
  public final static native long AudioEngine_createSpatDecoderFile__SWIG_1(long jarg1, AudioEngine jarg1_);
  /**
   * The queue's __SWIG_1 form takes two ints, which __SWIG_0 leaves to the native side. Both forms
   * return the new queue's address.
   */
  public final static native long AudioEngine_createSpatDecoderQueue__SWIG_0(long jarg1, AudioEngine jarg1_);
  public final static native long AudioEngine_createSpatDecoderQueue__SWIG_1(long jarg1, AudioEngine jarg1_, int jarg2, int jarg3);
  /**
   * Engine construction has four entry points. __SWIG_0 takes an EngineInitSettings address. The
   * other three take a float followed by zero, one or two ints. Every form also takes an android
   * AssetManager as a Java object. The result is the engine address, which stays in use until
   * delete_AudioEngine is called with it.
   */
  public final static native long AudioEngine_create__SWIG_0(long jarg1, EngineInitSettings jarg1_, AssetManager jarg2);
  public final static native long AudioEngine_create__SWIG_1(float jarg1, AssetManager jarg2);
  public final static native long AudioEngine_create__SWIG_2(float jarg1, int jarg2, AssetManager jarg3);
  public final static native long AudioEngine_create__SWIG_3(float jarg1, int jarg2, int jarg3, AssetManager jarg4);
  /**
   * Objects made by the engine are handed back here by address and wrapper. Treat the address as
   * dead once the call returns: any wrapper that still holds it must not pass it to another entry
   * point.
   */
  public final static native void AudioEngine_destroyAudioObject(long jarg1, AudioEngine jarg1_, long jarg2, AudioObject jarg2_);
  public final static native int AudioEngine_destroyBus(long jarg1, AudioEngine jarg1_, long jarg2);
  public final static native void AudioEngine_destroySpatDecoderFile(long jarg1, AudioEngine jarg1_, long jarg2, SpatDecoderFile jarg2_);
  public final static native void AudioEngine_destroySpatDecoderQueue(long jarg1, AudioEngine jarg1_, long jarg2, SpatDecoderQueue jarg2_);
  public final static native int AudioEngine_disconnectOutput__SWIG_0(long jarg1, AudioEngine jarg1_, long jarg2);
  public final static native int AudioEngine_disconnectOutput__SWIG_1(long jarg1, AudioEngine jarg1_, long jarg2, AudioObject jarg2_);
  /**
   * The shorter overloads leave trailing values to the native side. enableLoudness__SWIG_1 drops
   * the boolean. enableTestTone keeps the boolean and takes two, one or no floats after it.
   * Choosing a shorter form is therefore not the same as passing zero.
   */
  public final static native void AudioEngine_enableLoudness__SWIG_0(long jarg1, AudioEngine jarg1_, boolean jarg2);
  public final static native void AudioEngine_enableLoudness__SWIG_1(long jarg1, AudioEngine jarg1_);
  public final static native void AudioEngine_enableMasterMute(long jarg1, AudioEngine jarg1_, boolean jarg2);
  public final static native int AudioEngine_enablePositionalTracking(long jarg1, AudioEngine jarg1_, boolean jarg2, long jarg3, TBVector jarg3_);
  public final static native void AudioEngine_enableTestTone__SWIG_0(long jarg1, AudioEngine jarg1_, boolean jarg2, float jarg3, float jarg4);
  public final static native void AudioEngine_enableTestTone__SWIG_1(long jarg1, AudioEngine jarg1_, boolean jarg2, float jarg3);
  public final static native void AudioEngine_enableTestTone__SWIG_2(long jarg1, AudioEngine jarg1_, boolean jarg2);
  public final static native long AudioEngine_getAudioAssetManager(long jarg1, AudioEngine jarg1_);
  /**
   * getAudioDeviceName and getNumAudioDevices take no engine address, so they can be called before
   * any engine has been created. They are the only engine entry points declared without one.
   */
  public final static native String AudioEngine_getAudioDeviceName(int jarg1);
  /**
   * Sample data crosses as a java.nio.ByteBuffer plus int arguments. The buffer's position and
   * limit are not passed as separate values.
   */
  public final static native int AudioEngine_getAudioMix(long jarg1, AudioEngine jarg1_, java.nio.ByteBuffer jarg2, int jarg3, int jarg4);
  public final static native int AudioEngine_getBufferSize(long jarg1, AudioEngine jarg1_);
  public final static native long AudioEngine_getDSPTime(long jarg1, AudioEngine jarg1_);
  /**
   * getGain returns its value through the float array, leaving the int return for the call's
   * result code. The long argument selects what is queried.
   */
  public final static native int AudioEngine_getGain(long jarg1, AudioEngine jarg1_, long jarg2, float[] jarg3);
  /**
   * Listener orientation and position getters return native addresses rather than x, y and z
   * values. The wrapper that receives an address decides whether it owns it, so it must not be
   * handed to delete_TBVector or delete_TBQuat unless that wrapper owns it.
   */
  public final static native long AudioEngine_getListenerForward(long jarg1, AudioEngine jarg1_);
  public final static native long AudioEngine_getListenerPosition(long jarg1, AudioEngine jarg1_);
  public final static native long AudioEngine_getListenerRotation(long jarg1, AudioEngine jarg1_);
  public final static native float AudioEngine_getListenerScale(long jarg1, AudioEngine jarg1_);
  public final static native long AudioEngine_getListenerUp(long jarg1, AudioEngine jarg1_);
  public final static native String AudioEngine_getMasterBusName(long jarg1, AudioEngine jarg1_);
  public final static native boolean AudioEngine_getMasterReverbBypass(long jarg1, AudioEngine jarg1_);
  public final static native float AudioEngine_getMasterReverbDampening(long jarg1, AudioEngine jarg1_);
  public final static native float AudioEngine_getMasterReverbRoomSize(long jarg1, AudioEngine jarg1_);
  public final static native float AudioEngine_getMasterReverbWetLevel(long jarg1, AudioEngine jarg1_);
  public final static native float AudioEngine_getMasterReverbWidth(long jarg1, AudioEngine jarg1_);
  /**
   * getMasterVolume returns one float, but setMasterVolume takes two. Reading the volume back
   * therefore yields only the first of the values that were set.
   */
  public final static native float AudioEngine_getMasterVolume(long jarg1, AudioEngine jarg1_);
  public final static native String AudioEngine_getName(long jarg1, AudioEngine jarg1_, long jarg2);
  public final static native int AudioEngine_getNumAudioDevices();
  public final static native int AudioEngine_getNumBinaural(long jarg1, AudioEngine jarg1_);
  /**
   * The number of output buffers is read as a long but written through setNumOutputBuffers, which
   * returns an int result. A caller should check that result rather than assume the new count took
   * effect.
   */
  public final static native long AudioEngine_getNumOutputBuffers(long jarg1, AudioEngine jarg1_);
  public final static native String AudioEngine_getOutputAudioDeviceName(long jarg1, AudioEngine jarg1_);
  /**
   * A latency given in samples converts to milliseconds as samples × 1000 / getSampleRate. For
   * example, 960 samples at 48000 Hz is 20 ms.
   */
  public final static native double AudioEngine_getOutputLatencyMs(long jarg1, AudioEngine jarg1_);
  public final static native int AudioEngine_getOutputLatencySamples(long jarg1, AudioEngine jarg1_);
  /**
   * getRenderedLoudness and getStats return the address of a result struct rather than several
   * scalars. The caller then reads its fields one at a time through the matching _get accessors.
   */
  public final static native long AudioEngine_getRenderedLoudness(long jarg1, AudioEngine jarg1_);
  public final static native float AudioEngine_getSampleRate(long jarg1, AudioEngine jarg1_);
  public final static native long AudioEngine_getStats(long jarg1, AudioEngine jarg1_);
  /**
   * The version parts come back as three ints plus a String hash, each needing its own call with
   * the engine address.
   */
  public final static native String AudioEngine_getVersionHash(long jarg1, AudioEngine jarg1_);
  public final static native int AudioEngine_getVersionMajor(long jarg1, AudioEngine jarg1_);
  public final static native int AudioEngine_getVersionMinor(long jarg1, AudioEngine jarg1_);
  public final static native int AudioEngine_getVersionPatch(long jarg1, AudioEngine jarg1_);
  public final static native boolean AudioEngine_isMasterMuteEnabled(long jarg1, AudioEngine jarg1_);
  public final static native int AudioEngine_mixAudioInput(long jarg1, AudioEngine jarg1_, boolean jarg2);
  public final static native int AudioEngine_openAudioInput(long jarg1, AudioEngine jarg1_, String jarg2);
  public final static native boolean AudioEngine_positionalTrackingEnabled(long jarg1, AudioEngine jarg1_);
  public final static native void AudioEngine_resetLoudness(long jarg1, AudioEngine jarg1_);
  /**
   * saveGraph takes a String and reports success as a boolean rather than an int code, unlike most
   * engine calls around it.
   */
  public final static native boolean AudioEngine_saveGraph(long jarg1, AudioEngine jarg1_, String jarg2);
  /**
   * setAudioInputMixCallback takes two bare longs and no wrapper objects, so this call keeps
   * nothing reachable on the Java side. Whatever those two values refer to must stay valid for as
   * long as they are registered.
   */
  public final static native int AudioEngine_setAudioInputMixCallback(long jarg1, AudioEngine jarg1_, long jarg2, long jarg3);
  /**
   * setEventListenerInternal is one of four such entry points, for AudioEngine, AudioObject,
   * SpatDecoderFile and SpatDecoderQueue. Each passes the listener's address with its wrapper.
   * After registration, native code can reach the Java listener through
   * SwigDirector_EventListener_onNewEvent, so the listener must stay alive while it is registered.
   */
  public final static native void AudioEngine_setEventListenerInternal(long jarg1, AudioEngine jarg1_, long jarg2, EventListener jarg2_);
  public final static native int AudioEngine_setGain(long jarg1, AudioEngine jarg1_, long jarg2, float jarg3, float jarg4);
  public final static native int AudioEngine_setInputMixGain(long jarg1, AudioEngine jarg1_, float jarg2);
  /**
   * setListenerRotation has three forms. __SWIG_0 takes two TBVector addresses, __SWIG_1 takes one
   * TBQuat address, and __SWIG_2 takes three plain floats. Only the float form needs no native
   * vector or quaternion object.
   */
  public final static native void AudioEngine_setListenerPosition(long jarg1, AudioEngine jarg1_, long jarg2, TBVector jarg2_);
  public final static native void AudioEngine_setListenerRotation__SWIG_0(long jarg1, AudioEngine jarg1_, long jarg2, TBVector jarg2_, long jarg3, TBVector jarg3_);
  public final static native void AudioEngine_setListenerRotation__SWIG_1(long jarg1, AudioEngine jarg1_, long jarg2, TBQuat jarg2_);
  public final static native void AudioEngine_setListenerRotation__SWIG_2(long jarg1, AudioEngine jarg1_, float jarg2, float jarg3, float jarg4);
  public final static native void AudioEngine_setListenerScale(long jarg1, AudioEngine jarg1_, float jarg2);
  /**
   * Each master reverb parameter has a setter that returns an int result and a getter that returns
   * the value itself. The bypass flag is the only boolean among them.
   */
  public final static native int AudioEngine_setMasterReverbBypass(long jarg1, AudioEngine jarg1_, boolean jarg2);
  public final static native int AudioEngine_setMasterReverbDampening(long jarg1, AudioEngine jarg1_, float jarg2);
  public final static native int AudioEngine_setMasterReverbRoomSize(long jarg1, AudioEngine jarg1_, float jarg2);
  public final static native int AudioEngine_setMasterReverbWetLevel(long jarg1, AudioEngine jarg1_, float jarg2);
  public final static native int AudioEngine_setMasterReverbWidth(long jarg1, AudioEngine jarg1_, float jarg2);
  public final static native void AudioEngine_setMasterVolume(long jarg1, AudioEngine jarg1_, float jarg2, float jarg3);
  public final static native int AudioEngine_setName(long jarg1, AudioEngine jarg1_, long jarg2, String jarg3);
  /**
   * setNumBinaural returns an int result, so a rejected value is reported through that code.
   * getNumBinaural then still shows the earlier value.
   */
  public final static native int AudioEngine_setNumBinaural(long jarg1, AudioEngine jarg1_, int jarg2);
  public final static native int AudioEngine_setNumOutputBuffers(long jarg1, AudioEngine jarg1_, long jarg2);
  /**
   * start and suspend return int results, while update returns nothing. A caller can only learn
   * about failures from the first two.
   */
  public final static native int AudioEngine_start(long jarg1, AudioEngine jarg1_);
  public final static native int AudioEngine_suspend(long jarg1, AudioEngine jarg1_);
  public final static native void AudioEngine_update(long jarg1, AudioEngine jarg1_);
  /**
   * AudioFormatDecoder_create opens from a String (__SWIG_0, __SWIG_1) or from an IOStream address
   * plus a boolean (__SWIG_2, __SWIG_3). In each pair the shorter form drops the trailing float.
   * None of them takes a decoder address. Each returns the new decoder's address, later released
   * with delete_AudioFormatDecoder.
   */
  public final static native long AudioFormatDecoder_create__SWIG_0(String jarg1, int jarg2, float jarg3);
  public final static native long AudioFormatDecoder_create__SWIG_1(String jarg1, int jarg2);
  public final static native long AudioFormatDecoder_create__SWIG_2(long jarg1, IOStream jarg1_, boolean jarg2, int jarg3, float jarg4);
  public final static native long AudioFormatDecoder_create__SWIG_3(long jarg1, IOStream jarg1_, boolean jarg2, int jarg3);
  /**
   * decode passes the decoder address first, like every instance call, then a ByteBuffer and an
   * int, and returns a long. endOfStream and decoderError are separate boolean queries, not part
   * of decode's return value.
   */
  public final static native long AudioFormatDecoder_decode(long jarg1, AudioFormatDecoder jarg1_, java.nio.ByteBuffer jarg2, int jarg3);
  public final static native boolean AudioFormatDecoder_decoderError(long jarg1, AudioFormatDecoder jarg1_);
  public final static native boolean AudioFormatDecoder_endOfStream(long jarg1, AudioFormatDecoder jarg1_);
  /**
   * flush__SWIG_1 is flush without its boolean argument, leaving that value to the native side.
   */
  public final static native void AudioFormatDecoder_flush__SWIG_0(long jarg1, AudioFormatDecoder jarg1_, boolean jarg2);
  public final static native void AudioFormatDecoder_flush__SWIG_1(long jarg1, AudioFormatDecoder jarg1_);
  public final static native int AudioFormatDecoder_getChannelMap(long jarg1, AudioFormatDecoder jarg1_);
  /**
   * getInfo takes an int selector and returns an int. getChannelMap's int result can be passed to
   * getNumChannelsForMap to get a channel count.
   */
  public final static native int AudioFormatDecoder_getInfo(long jarg1, AudioFormatDecoder jarg1_, int jarg2);
  public final static native int AudioFormatDecoder_getMaxBufferSizePerChannel(long jarg1, AudioFormatDecoder jarg1_);
  public final static native double AudioFormatDecoder_getMsPerChannel(long jarg1, AudioFormatDecoder jarg1_);
  public final static native String AudioFormatDecoder_getName(long jarg1, AudioFormatDecoder jarg1_);
  public final static native int AudioFormatDecoder_getNumBits(long jarg1, AudioFormatDecoder jarg1_);
  public final static native int AudioFormatDecoder_getNumOfChannels(long jarg1, AudioFormatDecoder jarg1_);
  /**
   * Sample counts and sample positions are long, so they can exceed the int range. At 48000 Hz,
   * Integer.MAX_VALUE samples is only about 12.4 hours of audio.
   */
  public final static native long AudioFormatDecoder_getNumSamplesPerChannel(long jarg1, AudioFormatDecoder jarg1_);
  public final static native long AudioFormatDecoder_getNumTotalSamples(long jarg1, AudioFormatDecoder jarg1_);
  public final static native float AudioFormatDecoder_getOutputSampleRate(long jarg1, AudioFormatDecoder jarg1_);
  public final static native long AudioFormatDecoder_getSamplePosition(long jarg1, AudioFormatDecoder jarg1_);
  public final static native float AudioFormatDecoder_getSampleRate(long jarg1, AudioFormatDecoder jarg1_);
  /**
   * seekToSample takes a long sample position and returns an int result, so a failed seek is
   * reported rather than thrown.
   */
  public final static native int AudioFormatDecoder_seekToSample(long jarg1, AudioFormatDecoder jarg1_, long jarg2);
  /**
   * Encoder creation takes an IOStream address and wrapper, an int, two floats, a long and two
   * ints, and returns the encoder's address. That address is released with
   * delete_AudioFormatEncoder.
   */
  public final static native long AudioFormatEncoder_create(long jarg1, IOStream jarg1_, int jarg2, float jarg3, float jarg4, long jarg5, int jarg6, int jarg7);
  /**
   * encode takes a ByteBuffer, a long count and a boolean, and returns a long.
   */
  public final static native long AudioFormatEncoder_encode(long jarg1, AudioFormatEncoder jarg1_, java.nio.ByteBuffer jarg2, long jarg3, boolean jarg4);
  public final static native int AudioFormatEncoder_getAudioFormat(long jarg1, AudioFormatEncoder jarg1_);
  /**
   * getBitRate and getQualityIndex return their value through the int array, leaving the int
   * return for the result code.
   */
  public final static native int AudioFormatEncoder_getBitRate(long jarg1, AudioFormatEncoder jarg1_, int[] jarg2);
  /**
   * getBitRateForQualityIndex and getIndexForQuality take no encoder address, so they can be
   * called before any encoder exists.
   */
  public final static native int AudioFormatEncoder_getBitRateForQualityIndex(int jarg1, int jarg2, int[] jarg3);
  public final static native int AudioFormatEncoder_getIndexForQuality(int jarg1, int jarg2, int[] jarg3);
  public final static native long AudioFormatEncoder_getMaxBufferSize(long jarg1, AudioFormatEncoder jarg1_);
  public final static native int AudioFormatEncoder_getNumOfChannels(long jarg1, AudioFormatEncoder jarg1_);
  public final static native float AudioFormatEncoder_getOutputSampleRate(long jarg1, AudioFormatEncoder jarg1_);
  public final static native int AudioFormatEncoder_getQualityIndex(long jarg1, AudioFormatEncoder jarg1_, int[] jarg2);
  /**
   * AudioObject_SWIGUpcast turns an AudioObject address into the address of its base-class object.
   * With C++ multiple inheritance the two addresses can differ, so methods declared on a base type
   * must receive the upcast value, never the derived address.
   */
  public final static native long AudioObject_SWIGUpcast(long j);
  /**
   * Effects are identified by the long returned from createEffect. bypassEffect, getEffect,
   * destroyEffect and the param calls take that value together with the object's own address.
   */
  public final static native int AudioObject_bypassEffect(long jarg1, AudioObject jarg1_, long jarg2, boolean jarg3);
  public final static native void AudioObject_close(long jarg1, AudioObject jarg1_);
  public final static native long AudioObject_createEffect(long jarg1, AudioObject jarg1_, int jarg2);
  public final static native void AudioObject_destroyEffect(long jarg1, AudioObject jarg1_, long jarg2);
  /**
   * AudioObject_enableLooping returns a boolean, whereas SpatDecoderFile_enableLooping returns
   * void. Only the audio object reports back on this call.
   */
  public final static native boolean AudioObject_enableLooping(long jarg1, AudioObject jarg1_, boolean jarg2);
  public final static native float AudioObject_getAssetDurationInMs(long jarg1, AudioObject jarg1_);
  public final static native long AudioObject_getAssetDurationInSamples(long jarg1, AudioObject jarg1_);
  public final static native int AudioObject_getAttenuationMode(long jarg1, AudioObject jarg1_);
  public final static native long AudioObject_getAttenuationProperties(long jarg1, AudioObject jarg1_);
  public final static native long AudioObject_getDirectionalProperties(long jarg1, AudioObject jarg1_);
  public final static native long AudioObject_getEffect(long jarg1, AudioObject jarg1_, long jarg2);
  public final static native float AudioObject_getEffectParam(long jarg1, AudioObject jarg1_, long jarg2, int jarg3);
  public final static native int AudioObject_getEffectTypeForHandle(long jarg1, AudioObject jarg1_, long jarg2);
  public final static native double AudioObject_getElapsedTimeInMs(long jarg1, AudioObject jarg1_);
  public final static native long AudioObject_getElapsedTimeInSamples(long jarg1, AudioObject jarg1_);
  public final static native long AudioObject_getNumberOfEffects(long jarg1, AudioObject jarg1_);
  public final static native long AudioObject_getOutputBus(long jarg1, AudioObject jarg1_);
  public final static native float AudioObject_getPitch(long jarg1, AudioObject jarg1_);
  public final static native int AudioObject_getSpatialisationType(long jarg1, AudioObject jarg1_);
  public final static native boolean AudioObject_isDirectionalityEnabled(long jarg1, AudioObject jarg1_);
  public final static native boolean AudioObject_isEffectBypassed(long jarg1, AudioObject jarg1_, long jarg2);
  public final static native boolean AudioObject_isOpen(long jarg1, AudioObject jarg1_);
  public final static native boolean AudioObject_isSpatialised(long jarg1, AudioObject jarg1_);
  public final static native boolean AudioObject_loopingEnabled(long jarg1, AudioObject jarg1_);
  /**
   * open has four forms: a String; a String plus an AssetDescriptor address; an IOStream address
   * plus a boolean; or an AudioFormatDecoder address. Each returns an int result.
   */
  public final static native int AudioObject_open__SWIG_0(long jarg1, AudioObject jarg1_, String jarg2);
  public final static native int AudioObject_open__SWIG_1(long jarg1, AudioObject jarg1_, String jarg2, long jarg3, AssetDescriptor jarg3_);
  public final static native int AudioObject_open__SWIG_2(long jarg1, AudioObject jarg1_, long jarg2, IOStream jarg2_, boolean jarg3);
  public final static native int AudioObject_open__SWIG_3(long jarg1, AudioObject jarg1_, long jarg2, AudioFormatDecoder jarg2_);
  public final static native void AudioObject_overrideRanking(long jarg1, AudioObject jarg1_, boolean jarg2);
  /**
   * seekToMs and seekToSample are two ways to ask for a position. Milliseconds convert to a sample
   * index as ms × sampleRate / 1000; for example, 500 ms at 48000 Hz is sample 24000.
   */
  public final static native int AudioObject_seekToMs(long jarg1, AudioObject jarg1_, float jarg2);
  public final static native int AudioObject_seekToSample(long jarg1, AudioObject jarg1_, long jarg2);
  public final static native void AudioObject_setAttenuationMode(long jarg1, AudioObject jarg1_, int jarg2);
  /**
   * Attenuation and directional properties are set by passing the address of a prepared struct.
   * The matching getters return addresses rather than copies, so later edits through those
   * addresses act on whatever native struct they point at.
   */
  public final static native void AudioObject_setAttenuationProperties(long jarg1, AudioObject jarg1_, long jarg2, AttenuationProps jarg2_);
  public final static native void AudioObject_setDirectionalProperties(long jarg1, AudioObject jarg1_, long jarg2, DirectionalProps jarg2_);
  public final static native void AudioObject_setDirectionalityEnabled(long jarg1, AudioObject jarg1_, boolean jarg2);
  /**
   * setEffectParam and setEffectType take the effect's long handle followed by int codes, and both
   * return int results.
   */
  public final static native int AudioObject_setEffectParam(long jarg1, AudioObject jarg1_, long jarg2, int jarg3, float jarg4);
  public final static native int AudioObject_setEffectType(long jarg1, AudioObject jarg1_, long jarg2, int jarg3);
  public final static native void AudioObject_setEventListenerInternal(long jarg1, AudioObject jarg1_, long jarg2, EventListener jarg2_);
  public final static native void AudioObject_setPitch(long jarg1, AudioObject jarg1_, float jarg2);
  public final static native int AudioObject_setSpatialisationType(long jarg1, AudioObject jarg1_, int jarg2);
  public final static native void AudioObject_shouldSpatialise(long jarg1, AudioObject jarg1_, boolean jarg2);
  /**
   * AudioResampler_create takes a long, two floats, another long and an int, and returns the
   * resampler's address. That address is released with delete_AudioResampler.
   */
  public final static native long AudioResampler_create(long jarg1, float jarg2, float jarg3, long jarg4, int jarg5);
  public final static native float AudioResampler_getInputSampleRate(long jarg1, AudioResampler jarg1_);
  public final static native int AudioResampler_getNumChannels(long jarg1, AudioResampler jarg1_);
  public final static native float AudioResampler_getOutputSampleRate(long jarg1, AudioResampler jarg1_);
  public final static native int AudioResampler_getQuality(long jarg1, AudioResampler jarg1_);
  public final static native double AudioResampler_getRatio(long jarg1, AudioResampler jarg1_);
  /**
   * process takes two ByteBuffers, each followed by a long, and then a boolean, and returns a
   * long.
   */
  public final static native long AudioResampler_process(long jarg1, AudioResampler jarg1_, java.nio.ByteBuffer jarg2, long jarg3, java.nio.ByteBuffer jarg4, long jarg5, boolean jarg6);
  public final static native void AudioResampler_reset(long jarg1, AudioResampler jarg1_);
  /**
   * setRatio and getRatio use a double, so fine ratio changes keep more precision than the float
   * sample rates.
   */
  public final static native void AudioResampler_setRatio(long jarg1, AudioResampler jarg1_, double jarg2);
  /**
   * AudioSettings fields are plain values. customAudioDeviceName is a String, converted on each
   * get and set.
   */
  public final static native int AudioSettings_bufferSize_get(long jarg1, AudioSettings jarg1_);
  public final static native void AudioSettings_bufferSize_set(long jarg1, AudioSettings jarg1_, int jarg2);
  public final static native String AudioSettings_customAudioDeviceName_get(long jarg1, AudioSettings jarg1_);
  public final static native void AudioSettings_customAudioDeviceName_set(long jarg1, AudioSettings jarg1_, String jarg2);
  /**
   * The _default_get entry points return the address of a native instance held by the library
   * rather than constructing a new one. That address must not be passed to delete_, which would
   * free memory this code did not allocate.
   */
  public final static native long AudioSettings_default_get();
  public final static native int AudioSettings_deviceType_get(long jarg1, AudioSettings jarg1_);
  public final static native void AudioSettings_deviceType_set(long jarg1, AudioSettings jarg1_, int jarg2);
  public final static native float AudioSettings_sampleRate_get(long jarg1, AudioSettings jarg1_);
  public final static native void AudioSettings_sampleRate_set(long jarg1, AudioSettings jarg1_, float jarg2);
  public final static native float DirectionalProps_coneArea_get(long jarg1, DirectionalProps jarg1_);
  public final static native void DirectionalProps_coneArea_set(long jarg1, DirectionalProps jarg1_, float jarg2);
  public final static native float DirectionalProps_effectLevel_get(long jarg1, DirectionalProps jarg1_);
  public final static native void DirectionalProps_effectLevel_set(long jarg1, DirectionalProps jarg1_, float jarg2);
  /**
   * DirectionalProps_set writes both floats in one call instead of two separate field setters.
   */
  public final static native void DirectionalProps_set(long jarg1, DirectionalProps jarg1_, float jarg2, float jarg3);
  /**
   * The EngineInitSettings getters for its nested structs return addresses, and the setters copy
   * in from another struct's address. So audio, memory, platform, thread, voice manager and
   * experimental settings are each edited through their own struct's accessors.
   */
  public final static native long EngineInitSettings_audioSettings_get(long jarg1, EngineInitSettings jarg1_);
  public final static native void EngineInitSettings_audioSettings_set(long jarg1, EngineInitSettings jarg1_, long jarg2, AudioSettings jarg2_);
  public final static native long EngineInitSettings_default_get();
  public final static native long EngineInitSettings_experimental_get(long jarg1, EngineInitSettings jarg1_);
  public final static native void EngineInitSettings_experimental_set(long jarg1, EngineInitSettings jarg1_, long jarg2, Experimental jarg2_);
  public final static native long EngineInitSettings_memorySettings_get(long jarg1, EngineInitSettings jarg1_);
  public final static native void EngineInitSettings_memorySettings_set(long jarg1, EngineInitSettings jarg1_, long jarg2, MemorySettings jarg2_);
  public final static native long EngineInitSettings_platformSettings_get(long jarg1, EngineInitSettings jarg1_);
  public final static native void EngineInitSettings_platformSettings_set(long jarg1, EngineInitSettings jarg1_, long jarg2, PlatformSettings jarg2_);
  public final static native long EngineInitSettings_threads_get(long jarg1, EngineInitSettings jarg1_);
  public final static native void EngineInitSettings_threads_set(long jarg1, EngineInitSettings jarg1_, long jarg2, ThreadSettings jarg2_);
  public final static native long EngineInitSettings_voiceManagerSettings_get(long jarg1, EngineInitSettings jarg1_);
  public final static native void EngineInitSettings_voiceManagerSettings_set(long jarg1, EngineInitSettings jarg1_, long jarg2, VoiceManagerSettings jarg2_);
  /**
   * Every EngineStatistics field is a long with both a getter and a setter. They are read after
   * getStats returns the struct's address.
   */
  public final static native long EngineStatistics_audioCallbackTimeMicroSec_get(long jarg1, EngineStatistics jarg1_);
  public final static native void EngineStatistics_audioCallbackTimeMicroSec_set(long jarg1, EngineStatistics jarg1_, long jarg2);
  public final static native long EngineStatistics_decoderThreadTimeMicroSec_get(long jarg1, EngineStatistics jarg1_);
  public final static native void EngineStatistics_decoderThreadTimeMicroSec_set(long jarg1, EngineStatistics jarg1_, long jarg2);
  public final static native long EngineStatistics_numActiveAudioObjects_get(long jarg1, EngineStatistics jarg1_);
  public final static native void EngineStatistics_numActiveAudioObjects_set(long jarg1, EngineStatistics jarg1_, long jarg2);
  public final static native long EngineStatistics_numActiveSpatDecoderFiles_get(long jarg1, EngineStatistics jarg1_);
  public final static native void EngineStatistics_numActiveSpatDecoderFiles_set(long jarg1, EngineStatistics jarg1_, long jarg2);
  public final static native long EngineStatistics_numActiveSpatDecoderQueues_get(long jarg1, EngineStatistics jarg1_);
  public final static native void EngineStatistics_numActiveSpatDecoderQueues_set(long jarg1, EngineStatistics jarg1_, long jarg2);
  public final static native long EngineStatistics_numAudioObjectsPlaying_get(long jarg1, EngineStatistics jarg1_);
  public final static native void EngineStatistics_numAudioObjectsPlaying_set(long jarg1, EngineStatistics jarg1_, long jarg2);
  public final static native long EngineStatistics_numSpatDecoderFilesPlaying_get(long jarg1, EngineStatistics jarg1_);
  public final static native void EngineStatistics_numSpatDecoderFilesPlaying_set(long jarg1, EngineStatistics jarg1_, long jarg2);
  public final static native long EngineStatistics_numSpatDecoderQueuesPlaying_get(long jarg1, EngineStatistics jarg1_);
  public final static native void EngineStatistics_numSpatDecoderQueuesPlaying_set(long jarg1, EngineStatistics jarg1_, long jarg2);
  /**
   * EventListener_director_connect binds the Java listener object to its native counterpart, so
   * that native event calls are routed back into SwigDirector_EventListener_onNewEvent.
   * change_ownership adjusts which side owns the pair, using the same address and a boolean.
   */
  public final static native void EventListener_change_ownership(EventListener jarg1, long jarg2, boolean jarg3);
  public final static native void EventListener_director_connect(EventListener jarg1, long jarg2, boolean jarg3, boolean jarg4);
  /**
   * This native onNewEvent is called with a listener address and an int. It is the call from Java
   * into native code, the reverse direction of the static Java callback at the top.
   */
  public final static native void EventListener_onNewEvent(long jarg1, EventListener jarg1_, int jarg2);
  public final static native int Experimental_ambisonicRenderer_get(long jarg1, Experimental jarg1_);
  public final static native void Experimental_ambisonicRenderer_set(long jarg1, Experimental jarg1_, int jarg2);
  /**
   * fbaNumThreads travels as a Java short, which caps values at 32767 on the Java side.
   */
  public final static native short Experimental_fbaNumThreads_get(long jarg1, Experimental jarg1_);
  public final static native void Experimental_fbaNumThreads_set(long jarg1, Experimental jarg1_, short jarg2);
  public final static native boolean Experimental_useFba_get(long jarg1, Experimental jarg1_);
  public final static native void Experimental_useFba_set(long jarg1, Experimental jarg1_, boolean jarg2);
  /**
   * IOSTREAM_OPERATION_FAIL_get, InvalidAudioAssetHandle_get, kMaxStrSize_get and
   * uninitializedHandle_get read native constants. Each call crosses JNI, so a wrapper can read
   * them once and keep the results.
   */
  public final static native long IOSTREAM_OPERATION_FAIL_get();
  public final static native boolean IOStream_canSeek(long jarg1, IOStream jarg1_);
  /**
   * createFileStream and createMemoryStream take no stream address and return a new IOStream
   * address, later released with delete_IOStream. The memory form takes only longs, so the memory
   * it describes is not tied to any Java object.
   */
  public final static native long IOStream_createFileStream__SWIG_0(String jarg1, int jarg2, long jarg3, AssetDescriptor jarg3_);
  public final static native long IOStream_createFileStream__SWIG_1(String jarg1, int jarg2);
  public final static native long IOStream_createMemoryStream__SWIG_0(long jarg1, long jarg2, long jarg3);
  public final static native long IOStream_createMemoryStream__SWIG_1(long jarg1, long jarg2);
  public final static native boolean IOStream_endOfStream(long jarg1, IOStream jarg1_);
  public final static native int IOStream_getFD(long jarg1, IOStream jarg1_);
  public final static native long IOStream_getPosition(long jarg1, IOStream jarg1_);
  public final static native long IOStream_getSize(long jarg1, IOStream jarg1_);
  /**
   * pushBackByte passes a single byte value as an int and returns an int result.
   */
  public final static native int IOStream_pushBackByte(long jarg1, IOStream jarg1_, int jarg2);
  /**
   * read and write take a ByteBuffer and a long count and return a long.
   */
  public final static native long IOStream_read(long jarg1, IOStream jarg1_, java.nio.ByteBuffer jarg2, long jarg3);
  public final static native boolean IOStream_ready(long jarg1, IOStream jarg1_);
  /**
   * setPosition has a two-argument and a three-argument form; the extra int in __SWIG_1 is passed
   * to native code as is. Both return a boolean.
   */
  public final static native boolean IOStream_setPosition__SWIG_0(long jarg1, IOStream jarg1_, long jarg2);
  public final static native boolean IOStream_setPosition__SWIG_1(long jarg1, IOStream jarg1_, long jarg2, int jarg3);
  public final static native long IOStream_write(long jarg1, IOStream jarg1_, java.nio.ByteBuffer jarg2, long jarg3);
  public final static native long InvalidAudioAssetHandle_get();
  /**
   * LoudnessStatistics holds four floats, each with its own getter and setter on the struct's
   * address.
   */
  public final static native float LoudnessStatistics_integrated_get(long jarg1, LoudnessStatistics jarg1_);
  public final static native void LoudnessStatistics_integrated_set(long jarg1, LoudnessStatistics jarg1_, float jarg2);
  public final static native float LoudnessStatistics_momentary_get(long jarg1, LoudnessStatistics jarg1_);
  public final static native void LoudnessStatistics_momentary_set(long jarg1, LoudnessStatistics jarg1_, float jarg2);
  public final static native float LoudnessStatistics_shortTerm_get(long jarg1, LoudnessStatistics jarg1_);
  public final static native void LoudnessStatistics_shortTerm_set(long jarg1, LoudnessStatistics jarg1_, float jarg2);
  public final static native float LoudnessStatistics_truePeak_get(long jarg1, LoudnessStatistics jarg1_);
  public final static native void LoudnessStatistics_truePeak_set(long jarg1, LoudnessStatistics jarg1_, float jarg2);
  /**
   * MemorySettings refers to an AudioAssetManager by address. The manager placed there has to stay
   * alive for as long as the settings that name it are in use.
   */
  public final static native long MemorySettings_audioAssetManager_get(long jarg1, MemorySettings jarg1_);
  public final static native void MemorySettings_audioAssetManager_set(long jarg1, MemorySettings jarg1_, long jarg2, AudioAssetManager jarg2_);
  /**
   * The pool size fields are ints, except speakersVirtualizersPoolSize, which travels as a long.
   */
  public final static native int MemorySettings_audioObjectPoolSize_get(long jarg1, MemorySettings jarg1_);
  public final static native void MemorySettings_audioObjectPoolSize_set(long jarg1, MemorySettings jarg1_, int jarg2);
  public final static native long MemorySettings_default_get();
  public final static native int MemorySettings_spatDecoderFilePoolSize_get(long jarg1, MemorySettings jarg1_);
  public final static native void MemorySettings_spatDecoderFilePoolSize_set(long jarg1, MemorySettings jarg1_, int jarg2);
  public final static native int MemorySettings_spatDecoderQueuePoolSize_get(long jarg1, MemorySettings jarg1_);
  public final static native void MemorySettings_spatDecoderQueuePoolSize_set(long jarg1, MemorySettings jarg1_, int jarg2);
  public final static native int MemorySettings_spatQueueSizePerChannel_get(long jarg1, MemorySettings jarg1_);
  public final static native void MemorySettings_spatQueueSizePerChannel_set(long jarg1, MemorySettings jarg1_, int jarg2);
  public final static native long MemorySettings_speakersVirtualizersPoolSize_get(long jarg1, MemorySettings jarg1_);
  public final static native void MemorySettings_speakersVirtualizersPoolSize_set(long jarg1, MemorySettings jarg1_, long jarg2);
  /**
   * NetworkSettings has its own default instance. Its byte limits are longs and printDebugInfo is
   * a boolean.
   */
  public final static native long NetworkSettings_default_get();
  public final static native long NetworkSettings_maxDownloadSpeedBytes_get(long jarg1, NetworkSettings jarg1_);
  public final static native void NetworkSettings_maxDownloadSpeedBytes_set(long jarg1, NetworkSettings jarg1_, long jarg2);
  public final static native boolean NetworkSettings_printDebugInfo_get(long jarg1, NetworkSettings jarg1_);
  public final static native void NetworkSettings_printDebugInfo_set(long jarg1, NetworkSettings jarg1_, boolean jarg2);
  public final static native long NetworkSettings_streamingBufferSizeBytes_get(long jarg1, NetworkSettings jarg1_);
  public final static native void NetworkSettings_streamingBufferSizeBytes_set(long jarg1, NetworkSettings jarg1_, long jarg2);
  /**
   * Object3D_SWIGUpcast converts to the base-class address in the same way as the AudioObject
   * upcast. setPosition and setRotation return int results, and the getters return addresses.
   */
  public final static native long Object3D_SWIGUpcast(long j);
  public final static native long Object3D_getPosition(long jarg1, Object3D jarg1_);
  public final static native long Object3D_getRotation(long jarg1, Object3D jarg1_);
  public final static native int Object3D_setPosition(long jarg1, Object3D jarg1_, long jarg2, TBVector jarg2_);
  /**
   * setRotation takes either one TBQuat address or two TBVector addresses, matching the forms used
   * for the listener rotation.
   */
  public final static native int Object3D_setRotation__SWIG_0(long jarg1, Object3D jarg1_, long jarg2, TBQuat jarg2_);
  public final static native int Object3D_setRotation__SWIG_1(long jarg1, Object3D jarg1_, long jarg2, TBVector jarg2_, long jarg3, TBVector jarg3_);
  /**
   * PlatformSettings has a single boolean field, useAndroidFastPath.
   */
  public final static native boolean PlatformSettings_useAndroidFastPath_get(long jarg1, PlatformSettings jarg1_);
  public final static native void PlatformSettings_useAndroidFastPath_set(long jarg1, PlatformSettings jarg1_, boolean jarg2);
  /**
   * SpatDecoderFile_SWIGUpcast gives the base-class address that SpatDecoderInterface and
   * transport calls must receive, since the derived address can differ from it.
   */
  public final static native long SpatDecoderFile_SWIGUpcast(long j);
  /**
   * applyVolumeFade takes three floats in one call. It returns nothing, so the caller cannot tell
   * from it whether the fade started.
   */
  public final static native void SpatDecoderFile_applyVolumeFade(long jarg1, SpatDecoderFile jarg1_, float jarg2, float jarg3, float jarg4);
  public final static native void SpatDecoderFile_close(long jarg1, SpatDecoderFile jarg1_);
  public final static native void SpatDecoderFile_enableLooping(long jarg1, SpatDecoderFile jarg1_, boolean jarg2);
  public final static native float SpatDecoderFile_getAssetDurationInMs(long jarg1, SpatDecoderFile jarg1_);
  public final static native long SpatDecoderFile_getAssetDurationInSamples(long jarg1, SpatDecoderFile jarg1_);
  public final static native double SpatDecoderFile_getElapsedTimeInMs(long jarg1, SpatDecoderFile jarg1_);
  public final static native long SpatDecoderFile_getElapsedTimeInSamples(long jarg1, SpatDecoderFile jarg1_);
  /**
   * The sync controls are all doubles in milliseconds: getFreewheelTimeInMs, getResyncThresholdMs
   * and setExternalClockInMs. The sync mode is an int code set by setSyncMode and read back by
   * getSyncMode.
   */
  public final static native double SpatDecoderFile_getFreewheelTimeInMs(long jarg1, SpatDecoderFile jarg1_);
  public final static native double SpatDecoderFile_getResyncThresholdMs(long jarg1, SpatDecoderFile jarg1_);
  public final static native int SpatDecoderFile_getSyncMode(long jarg1, SpatDecoderFile jarg1_);
  public final static native boolean SpatDecoderFile_isOpen(long jarg1, SpatDecoderFile jarg1_);
  public final static native boolean SpatDecoderFile_loopingEnabled(long jarg1, SpatDecoderFile jarg1_);
  /**
   * open has five forms. __SWIG_0 and __SWIG_1 take a String; __SWIG_2 and __SWIG_3 add an
   * AssetDescriptor address. In each pair the shorter form drops the trailing int. __SWIG_4 takes
   * two IOStream addresses, a boolean and an int.
   */
  public final static native int SpatDecoderFile_open__SWIG_0(long jarg1, SpatDecoderFile jarg1_, String jarg2, int jarg3);
  public final static native int SpatDecoderFile_open__SWIG_1(long jarg1, SpatDecoderFile jarg1_, String jarg2);
  public final static native int SpatDecoderFile_open__SWIG_2(long jarg1, SpatDecoderFile jarg1_, String jarg2, long jarg3, AssetDescriptor jarg3_, int jarg4);
  public final static native int SpatDecoderFile_open__SWIG_3(long jarg1, SpatDecoderFile jarg1_, String jarg2, long jarg3, AssetDescriptor jarg3_);
  public final static native int SpatDecoderFile_open__SWIG_4(long jarg1, SpatDecoderFile jarg1_, long jarg2, IOStream jarg2_, long jarg3, IOStream jarg3_, boolean jarg4, int jarg5);
  public final static native int SpatDecoderFile_seekToMs(long jarg1, SpatDecoderFile jarg1_, float jarg2);
  public final static native int SpatDecoderFile_seekToSample(long jarg1, SpatDecoderFile jarg1_, long jarg2);
  public final static native void SpatDecoderFile_setEventListenerInternal(long jarg1, SpatDecoderFile jarg1_, long jarg2, EventListener jarg2_);
  public final static native void SpatDecoderFile_setExternalClockInMs(long jarg1, SpatDecoderFile jarg1_, double jarg2);
  public final static native void SpatDecoderFile_setFreewheelTimeInMs(long jarg1, SpatDecoderFile jarg1_, double jarg2);
  public final static native void SpatDecoderFile_setResyncThresholdMs(long jarg1, SpatDecoderFile jarg1_, double jarg2);
  public final static native void SpatDecoderFile_setSyncMode(long jarg1, SpatDecoderFile jarg1_, int jarg2);
  /**
   * SpatDecoderInterface_SWIGUpcast gives the address of this interface's own base-class object.
   * Effect inserts below are addressed by an int slot plus an int parameter code.
   */
  public final static native long SpatDecoderInterface_SWIGUpcast(long j);
  public final static native int SpatDecoderInterface_addEffectInsert(long jarg1, SpatDecoderInterface jarg1_, int jarg2, int jarg3);
  public final static native int SpatDecoderInterface_bypassEffectInsert(long jarg1, SpatDecoderInterface jarg1_, int jarg2, boolean jarg3);
  public final static native int SpatDecoderInterface_bypassReverbSend(long jarg1, SpatDecoderInterface jarg1_, boolean jarg2);
  /**
   * Focus is set through several calls: enableFocus with two booleans, then orientation, width,
   * off-focus level or both properties at once. Each call changes only its own part.
   */
  public final static native void SpatDecoderInterface_enableFocus(long jarg1, SpatDecoderInterface jarg1_, boolean jarg2, boolean jarg3);
  public final static native float SpatDecoderInterface_getEffectInsertParam(long jarg1, SpatDecoderInterface jarg1_, int jarg2, int jarg3);
  public final static native int SpatDecoderInterface_getEffectType(long jarg1, SpatDecoderInterface jarg1_, int jarg2);
  public final static native float SpatDecoderInterface_getReverbSendLevel(long jarg1, SpatDecoderInterface jarg1_);
  public final static native float SpatDecoderInterface_getVolume(long jarg1, SpatDecoderInterface jarg1_);
  public final static native float SpatDecoderInterface_getVolumeDecibels(long jarg1, SpatDecoderInterface jarg1_);
  public final static native boolean SpatDecoderInterface_isEffectInsertActive(long jarg1, SpatDecoderInterface jarg1_, int jarg2);
  public final static native boolean SpatDecoderInterface_isEffectInsertBypassed(long jarg1, SpatDecoderInterface jarg1_, int jarg2);
  public final static native boolean SpatDecoderInterface_isReverbSendBypassed(long jarg1, SpatDecoderInterface jarg1_);
  public final static native int SpatDecoderInterface_removeEffectInsert(long jarg1, SpatDecoderInterface jarg1_, int jarg2);
  public final static native int SpatDecoderInterface_setEffectInsertParam(long jarg1, SpatDecoderInterface jarg1_, int jarg2, int jarg3, float jarg4);
  public final static native void SpatDecoderInterface_setFocusOrientationQuat(long jarg1, SpatDecoderInterface jarg1_, long jarg2, TBQuat jarg2_);
  public final static native void SpatDecoderInterface_setFocusProperties(long jarg1, SpatDecoderInterface jarg1_, float jarg2, float jarg3);
  public final static native void SpatDecoderInterface_setFocusWidthDegrees(long jarg1, SpatDecoderInterface jarg1_, float jarg2);
  public final static native void SpatDecoderInterface_setOffFocusLeveldB(long jarg1, SpatDecoderInterface jarg1_, float jarg2);
  public final static native int SpatDecoderInterface_setReverbSendLevel(long jarg1, SpatDecoderInterface jarg1_, float jarg2);
  /**
   * Volume can be set as a linear value or in decibels. Each form takes two floats, with or
   * without a trailing boolean. In the common convention, a gain of 0.5 is about -6.02 dB, since
   * 20 × log10(0.5) ≈ -6.02.
   */
  public final static native void SpatDecoderInterface_setVolumeDecibels__SWIG_0(long jarg1, SpatDecoderInterface jarg1_, float jarg2, float jarg3, boolean jarg4);
  public final static native void SpatDecoderInterface_setVolumeDecibels__SWIG_1(long jarg1, SpatDecoderInterface jarg1_, float jarg2, float jarg3);
  public final static native void SpatDecoderInterface_setVolume__SWIG_0(long jarg1, SpatDecoderInterface jarg1_, float jarg2, float jarg3, boolean jarg4);
  public final static native void SpatDecoderInterface_setVolume__SWIG_1(long jarg1, SpatDecoderInterface jarg1_, float jarg2, float jarg3);
  /**
   * SpatDecoderQueue_SWIGUpcast converts a queue address to its base-class address, in the same
   * way as the file decoder.
   */
  public final static native long SpatDecoderQueue_SWIGUpcast(long j);
  /**
   * Queued data crosses as a ByteBuffer and two ints, either float or 16-bit samples. A float
   * sample takes 4 bytes and an int16 sample takes 2, so 1024 samples need 4096 bytes as float but
   * 2048 bytes as int16.
   */
  public final static native int SpatDecoderQueue_enqueueDataFloat(long jarg1, SpatDecoderQueue jarg1_, java.nio.ByteBuffer jarg2, int jarg3, int jarg4);
  public final static native int SpatDecoderQueue_enqueueDataInt16(long jarg1, SpatDecoderQueue jarg1_, java.nio.ByteBuffer jarg2, int jarg3, int jarg4);
  /**
   * enqueueSilence takes two ints and no buffer, so it queues silence without any Java memory.
   */
  public final static native int SpatDecoderQueue_enqueueSilence(long jarg1, SpatDecoderQueue jarg1_, int jarg2, int jarg3);
  public final static native void SpatDecoderQueue_flushQueue(long jarg1, SpatDecoderQueue jarg1_);
  public final static native boolean SpatDecoderQueue_getEndOfStreamStatus(long jarg1, SpatDecoderQueue jarg1_);
  /**
   * getFreeSpaceInQueue and getQueueSize each take an int argument.
   */
  public final static native int SpatDecoderQueue_getFreeSpaceInQueue(long jarg1, SpatDecoderQueue jarg1_, int jarg2);
  /**
   * The dequeued count arrives as a BigInteger because an unsigned 64-bit value can exceed
   * Long.MAX_VALUE (2^63 - 1). A long would turn such values negative.
   */
  public final static native BigInteger SpatDecoderQueue_getNumSamplesDequeuedPerChannel(long jarg1, SpatDecoderQueue jarg1_);
  public final static native int SpatDecoderQueue_getQueueSize(long jarg1, SpatDecoderQueue jarg1_, int jarg2);
  /**
   * setEndOfStream and getEndOfStreamStatus set and read a boolean end-of-stream flag.
   */
  public final static native void SpatDecoderQueue_setEndOfStream(long jarg1, SpatDecoderQueue jarg1_, boolean jarg2);
  public final static native void SpatDecoderQueue_setEventListenerInternal(long jarg1, SpatDecoderQueue jarg1_, long jarg2, EventListener jarg2_);
  /**
   * TBQuat operations that produce a quaternion or vector return a new native address. Those
   * without a quaternion argument, such as identity, generateRandomQuat or getQuatFromEulerAngles,
   * take no self address.
   */
  public final static native long TBQuat_antiRotateVectorByQuat(long jarg1, TBQuat jarg1_, long jarg2, TBVector jarg2_);
  public final static native long TBQuat_convertFromOpenGLQuaternion(float jarg1, float jarg2, float jarg3, float jarg4);
  public final static native long TBQuat_generateRandomQuat();
  public final static native long TBQuat_getEulerAnglesFromQuat(long jarg1, TBQuat jarg1_);
  public final static native long TBQuat_getForwardFromQuat(long jarg1, TBQuat jarg1_);
  public final static native long TBQuat_getFromToQuatRotation(long jarg1, TBVector jarg1_, long jarg2, TBVector jarg2_);
  public final static native long TBQuat_getQuatFromEulerAngles(float jarg1, float jarg2, float jarg3);
  public final static native long TBQuat_getQuatFromForwardAndUpVectors(long jarg1, TBVector jarg1_, long jarg2, TBVector jarg2_);
  /**
   * getQuatFromMatrix takes nine floats, one per element of a 3×3 matrix.
   * convertFromOpenGLQuaternion takes four.
   */
  public final static native long TBQuat_getQuatFromMatrix(float jarg1, float jarg2, float jarg3, float jarg4, float jarg5, float jarg6, float jarg7, float jarg8, float jarg9);
  public final static native long TBQuat_getRightFromQuat(long jarg1, TBQuat jarg1_);
  public final static native long TBQuat_getUpFromQuat(long jarg1, TBQuat jarg1_);
  public final static native long TBQuat_identity();
  public final static native long TBQuat_invert(long jarg1, TBQuat jarg1_);
  /**
   * normalise and invert differ in shape: normalise changes the quaternion at the given address
   * and returns nothing, while invert returns a new address.
   */
  public final static native void TBQuat_normalise(long jarg1, TBQuat jarg1_);
  /**
   * quatProductUnNormalised returns the product at a new address without normalising it.
   * TBQuat_normalise can be applied to the result when a unit quaternion is needed.
   */
  public final static native long TBQuat_quatProductUnNormalised(long jarg1, TBQuat jarg1_, long jarg2, TBQuat jarg2_);
  public final static native long TBQuat_rotateVectorByQuat(long jarg1, TBQuat jarg1_, long jarg2, TBVector jarg2_);
  /**
   * toString__SWIG_0 takes an extra int that __SWIG_1 leaves to the native side.
   */
  public final static native String TBQuat_toString__SWIG_0(long jarg1, TBQuat jarg1_, int jarg2);
  public final static native String TBQuat_toString__SWIG_1(long jarg1, TBQuat jarg1_);
  /**
   * The w, x, y and z fields are floats read and written in place at the quaternion's address.
   */
  public final static native float TBQuat_w_get(long jarg1, TBQuat jarg1_);
  public final static native void TBQuat_w_set(long jarg1, TBQuat jarg1_, float jarg2);
  public final static native float TBQuat_x_get(long jarg1, TBQuat jarg1_);
  public final static native void TBQuat_x_set(long jarg1, TBQuat jarg1_, float jarg2);
  public final static native float TBQuat_y_get(long jarg1, TBQuat jarg1_);
  public final static native void TBQuat_y_set(long jarg1, TBQuat jarg1_, float jarg2);
  public final static native float TBQuat_z_get(long jarg1, TBQuat jarg1_);
  public final static native void TBQuat_z_set(long jarg1, TBQuat jarg1_, float jarg2);
  /**
   * Angle and DotProduct return a float, while CrossProduct returns a new vector address. All
   * three take two vectors, each as address plus wrapper.
   */
  public final static native float TBVector_Angle(long jarg1, TBVector jarg1_, long jarg2, TBVector jarg2_);
  public final static native long TBVector_CrossProduct(long jarg1, TBVector jarg1_, long jarg2, TBVector jarg2_);
  public final static native float TBVector_DotProduct(long jarg1, TBVector jarg1_, long jarg2, TBVector jarg2_);
  /**
   * abs, clampMagnitude, normalise, rotateByVectors and set change the vector at the given address
   * and return nothing. projectOntoPlane instead returns a new address.
   */
  public final static native void TBVector_abs__SWIG_0(long jarg1, TBVector jarg1_);
  public final static native void TBVector_clampMagnitude(long jarg1, TBVector jarg1_, float jarg2);
  /**
   * forward, up and zero take no argument and return a vector address, like the other TBVector
   * calls that produce a vector.
   */
  public final static native long TBVector_forward();
  /**
   * getVectorFromAziEle takes two floats and getVectorFromAziEleDist takes three. Both return a
   * new vector address.
   */
  public final static native long TBVector_getVectorFromAziEle(float jarg1, float jarg2);
  public final static native long TBVector_getVectorFromAziEleDist(float jarg1, float jarg2, float jarg3);
  public final static native long TBVector_getVectorFromEuler(long jarg1, TBVector jarg1_);
  /**
   * For any vector, the squared magnitude equals the magnitude multiplied by itself; for (3, 4, 0)
   * the two are 25 and 5.
   */
  public final static native float TBVector_magSquared(long jarg1, TBVector jarg1_);
  public final static native float TBVector_magnitude(long jarg1, TBVector jarg1_);
  public final static native float TBVector_max_val(long jarg1, TBVector jarg1_);
  public final static native float TBVector_min_val(long jarg1, TBVector jarg1_);
  public final static native void TBVector_normalise(long jarg1, TBVector jarg1_);
  public final static native long TBVector_projectOntoPlane(long jarg1, TBVector jarg1_, long jarg2, TBVector jarg2_);
  public final static native void TBVector_rotateByVectors(long jarg1, TBVector jarg1_, long jarg2, TBVector jarg2_, long jarg3, TBVector jarg3_);
  public final static native void TBVector_set(long jarg1, TBVector jarg1_, float jarg2, float jarg3, float jarg4);
  public final static native String TBVector_toString__SWIG_0(long jarg1, TBVector jarg1_, int jarg2);
  public final static native String TBVector_toString__SWIG_1(long jarg1, TBVector jarg1_);
  public final static native long TBVector_up();
  /**
   * x, y and z are floats read and written in place at the vector's address.
   */
  public final static native float TBVector_x_get(long jarg1, TBVector jarg1_);
  public final static native void TBVector_x_set(long jarg1, TBVector jarg1_, float jarg2);
  public final static native float TBVector_y_get(long jarg1, TBVector jarg1_);
  public final static native void TBVector_y_set(long jarg1, TBVector jarg1_, float jarg2);
  public final static native float TBVector_z_get(long jarg1, TBVector jarg1_);
  public final static native void TBVector_z_set(long jarg1, TBVector jarg1_, float jarg2);
  public final static native long TBVector_zero();
  /**
   * ThreadSettings has a single boolean field, useDecoderThread.
   */
  public final static native boolean ThreadSettings_useDecoderThread_get(long jarg1, ThreadSettings jarg1_);
  public final static native void ThreadSettings_useDecoderThread_set(long jarg1, ThreadSettings jarg1_, boolean jarg2);
  /**
   * TransportControl calls take its own address and wrapper, which callers get through an upcast.
   * play, pause and stop each have immediate, scheduled (one or two floats) and fade (one float)
   * forms returning an int result. cancelScheduledParams returns nothing.
   */
  public final static native void TransportControl_cancelScheduledParams(long jarg1, TransportControl jarg1_);
  public final static native int TransportControl_getPlayState(long jarg1, TransportControl jarg1_);
  public final static native int TransportControl_pause(long jarg1, TransportControl jarg1_);
  public final static native int TransportControl_pauseScheduled__SWIG_0(long jarg1, TransportControl jarg1_, float jarg2);
  public final static native int TransportControl_pauseScheduled__SWIG_1(long jarg1, TransportControl jarg1_, float jarg2, float jarg3);
  public final static native int TransportControl_pauseWithFade(long jarg1, TransportControl jarg1_, float jarg2);
  public final static native int TransportControl_play(long jarg1, TransportControl jarg1_);
  public final static native int TransportControl_playScheduled__SWIG_0(long jarg1, TransportControl jarg1_, float jarg2);
  public final static native int TransportControl_playScheduled__SWIG_1(long jarg1, TransportControl jarg1_, float jarg2, float jarg3);
  public final static native int TransportControl_playWithFade(long jarg1, TransportControl jarg1_, float jarg2);
  public final static native int TransportControl_stop(long jarg1, TransportControl jarg1_);
  public final static native int TransportControl_stopScheduled__SWIG_0(long jarg1, TransportControl jarg1_, float jarg2);
  public final static native int TransportControl_stopScheduled__SWIG_1(long jarg1, TransportControl jarg1_, float jarg2, float jarg3);
  public final static native int TransportControl_stopWithFade(long jarg1, TransportControl jarg1_, float jarg2);
  /**
   * VoiceManagerSettings holds its two voice limits as long values.
   */
  public final static native long VoiceManagerSettings_maxPhysicalVoices_get(long jarg1, VoiceManagerSettings jarg1_);
  public final static native void VoiceManagerSettings_maxPhysicalVoices_set(long jarg1, VoiceManagerSettings jarg1_, long jarg2);
  public final static native long VoiceManagerSettings_maxVirtualVoices_get(long jarg1, VoiceManagerSettings jarg1_);
  public final static native void VoiceManagerSettings_maxVirtualVoices_set(long jarg1, VoiceManagerSettings jarg1_, long jarg2);
  /**
   * Each delete_ entry point frees the native object at the given address. Each address must be
   * passed once, and never used again afterwards.
   */
  public final static native void delete_AssetDescriptor(long jarg1);
  public final static native void delete_AttenuationProps(long jarg1);
  public final static native void delete_AudioAssetHandle(long jarg1);
  public final static native void delete_AudioAssetManager(long jarg1);
  public final static native void delete_AudioEngine(long jarg1);
  public final static native void delete_AudioFormatDecoder(long jarg1);
  public final static native void delete_AudioFormatEncoder(long jarg1);
  public final static native void delete_AudioResampler(long jarg1);
  public final static native void delete_AudioSettings(long jarg1);
  public final static native void delete_DirectionalProps(long jarg1);
  public final static native void delete_EngineInitSettings(long jarg1);
  public final static native void delete_EngineStatistics(long jarg1);
  /**
   * delete_EventListener releases a listener's native side. A listener still registered through a
   * setEventListenerInternal call would then leave native code holding a released object.
   */
  public final static native void delete_EventListener(long jarg1);
  public final static native void delete_Experimental(long jarg1);
  public final static native void delete_IOStream(long jarg1);
  public final static native void delete_LoudnessStatistics(long jarg1);
  public final static native void delete_MemorySettings(long jarg1);
  public final static native void delete_NetworkSettings(long jarg1);
  public final static native void delete_PlatformSettings(long jarg1);
  public final static native void delete_TBQuat(long jarg1);
  public final static native void delete_TBVector(long jarg1);
  public final static native void delete_ThreadSettings(long jarg1);
  public final static native void delete_VoiceManagerSettings(long jarg1);
  /**
   * getNumChannelsForMap turns a channel map code, such as the int from
   * AudioFormatDecoder_getChannelMap, into a channel count.
   */
  public final static native int getNumChannelsForMap(int jarg1);
  public final static native long kMaxStrSize_get();
  /**
   * The new_ entry points allocate native structs and return their addresses. Each such address is
   * later released through the matching delete_ call.
   */
  public final static native long new_AssetDescriptor__SWIG_0();
  /**
   * new_AssetDescriptor__SWIG_1 takes two longs.
   */
  public final static native long new_AssetDescriptor__SWIG_1(long jarg1, long jarg2);
  public final static native long new_AttenuationProps__SWIG_0();
  /**
   * new_AttenuationProps__SWIG_1 takes three floats and a boolean; __SWIG_2 drops the boolean.
   */
  public final static native long new_AttenuationProps__SWIG_1(float jarg1, float jarg2, float jarg3, boolean jarg4);
  public final static native long new_AttenuationProps__SWIG_2(float jarg1, float jarg2, float jarg3);
  public final static native long new_AudioAssetHandle();
  public final static native long new_AudioSettings();
  public final static native long new_DirectionalProps__SWIG_0();
  public final static native long new_DirectionalProps__SWIG_1(float jarg1, float jarg2);
  public final static native long new_EngineInitSettings();
  public final static native long new_EngineStatistics();
  public final static native long new_EventListener();
  public final static native long new_Experimental();
  public final static native long new_LoudnessStatistics();
  public final static native long new_MemorySettings();
  public final static native long new_NetworkSettings();
  public final static native long new_PlatformSettings();
  /**
   * TBQuat can be built empty, from four floats, or from another TBQuat's address. __SWIG_2
   * returns a new address rather than the one passed in.
   */
  public final static native long new_TBQuat__SWIG_0();
  public final static native long new_TBQuat__SWIG_1(float jarg1, float jarg2, float jarg3, float jarg4);
  public final static native long new_TBQuat__SWIG_2(long jarg1, TBQuat jarg1_);
  /**
   * TBVector can be built empty, from three floats, or from a single float.
   */
  public final static native long new_TBVector__SWIG_0();
  public final static native long new_TBVector__SWIG_1(float jarg1, float jarg2, float jarg3);
  public final static native long new_TBVector__SWIG_2(float jarg1);
  public final static native long new_ThreadSettings();
  public final static native long new_VoiceManagerSettings();
  /**
   * This is the module initialiser that the static block calls once after both libraries are
   * loaded. It is private, so only this class's own initialisation can call it.
   */
  private final static native void swig_module_init();
  /**
   * uninitializedHandle_get reads a native constant, like the other _get constant readers, and
   * returns it as a long.
   */
  public final static native long uninitializedHandle_get();
}
