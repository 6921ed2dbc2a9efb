/*
 * Holds an opaque native function-pointer address, with no accessors and no ownership, so nothing
 * is freed when the wrapper is discarded; getCPtr turns null into 0.
 */
package com.cybera.audio360;

public class SWIGTYPE_p_f_p_float_size_t_size_t_p_void__void {
  private transient long swigCPtr;

  protected SWIGTYPE_p_f_p_float_size_t_size_t_p_void__void(long cPtr, @SuppressWarnings("unused") boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_f_p_float_size_t_size_t_p_void__void() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_f_p_float_size_t_size_t_p_void__void obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
