package com.unity3d.services.identifiers.installationid;

/**
 * Storage of one installation id string.
 */
public interface a_2 {
    String a();

    void a(String id);
}
