package com.umeng.socialize.bean;

/** Stand-in for the Umeng social SDK: the entity a service speaks for. */
public class SocializeEntity {
    public final String mDescriptor;

    public SocializeEntity(String descriptor) {
        mDescriptor = descriptor;
    }
}
