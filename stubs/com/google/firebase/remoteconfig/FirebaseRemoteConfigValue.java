// Stand-in for Firebase Remote Config's value type (com.google.firebase:firebase-config).
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    boolean asBoolean();
    double asDouble();
    long asLong();
    String asString();
    int getSource();
}
