/*
 * Base class for callbacks from the native engine. A subclass implements onNewEvent, and the
 * constructor creates a native listener and connects it back to this Java object so native events
 * reach that method. swigReleaseOwnership and swigTakeOwnership hand ownership of the native
 * listener between the Java and native sides.
 */
package com.cybera.audio360;

public abstract class EventListener {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  protected EventListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(EventListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Audio360JNI.delete_EventListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    // Clears ownership before delete, so a disconnect only drops the pointer and never frees the
    // native listener.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    // The Java flag and the native ownership state are updated together so they stay consistent.
    Audio360JNI.EventListener_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    Audio360JNI.EventListener_change_ownership(this, swigCPtr, true);
  }

  public EventListener() {
    this(Audio360JNI.new_EventListener(), true);
    // Must run after this() has stored swigCPtr, because the connect call passes that pointer.
    Audio360JNI.EventListener_director_connect(this, swigCPtr, true, true);
  }

  public abstract void onNewEvent(Event event);

}
