package com.umeng.message.entity;

/** Stand-in for the Umeng push SDK's message: a custom message carries its text in custom. */
public class UMessage {
    public String custom;

    public UMessage(String custom) {
        this.custom = custom;
    }
}
