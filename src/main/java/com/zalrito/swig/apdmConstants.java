package com.zalrito.swig;

/**
 * Constants of the native headers that apdm inherits. None of them is used here.
 */
public interface apdmConstants {
}
