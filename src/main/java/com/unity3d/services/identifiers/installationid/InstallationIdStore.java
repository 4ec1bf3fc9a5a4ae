package com.unity3d.services.identifiers.installationid;

/**
 * Storage of one installation id string.
 */
public interface InstallationIdStore {
    String getId();

    void setId(String id);
}
