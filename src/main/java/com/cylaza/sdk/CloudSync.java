package com.cylaza.sdk;

import com.badlogic.gdx.Gdx;

import java.util.Map;

/**
 * Cloud save upload. The cloud is a stand-in folder "cloud/" in the app's local storage: each
 * entry becomes one file there, named by its key and holding its value.
 */
public class CloudSync {
    private static CloudSync instance;

    public static CloudSync getInstance() {
        if (instance == null) {
            instance = new CloudSync();
        }
        return instance;
    }

    public void upload(Map<String, String> files) {
        for (Map.Entry<String, String> entry : files.entrySet()) {
            Gdx.files.local("cloud/" + entry.getKey()).writeString(entry.getValue(), false, "UTF-8");
        }
    }
}
