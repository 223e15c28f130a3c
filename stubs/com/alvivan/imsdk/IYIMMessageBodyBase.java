package com.alvivan.imsdk;

/** Stand-in for the alvivan IM SDK's message body base type (the SDK is not served). */
public interface IYIMMessageBodyBase {
}
