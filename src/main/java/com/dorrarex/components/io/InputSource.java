package com.dorrarex.components.io;

// A source of bytes that is opened by whoever reads it.
public abstract class InputSource {
}
