// Stand-in for Firebase Remote Config: no server here. fetch() reads a template JSON object of
// key -> value: the file named by the system property remoteconfig.template, else
// remote_config_template.json beside this class on the class path.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class FirebaseRemoteConfig {

    public static final String TEMPLATE_PROPERTY = "remoteconfig.template";
    private static final String TEMPLATE_RESOURCE = "remote_config_template.json";
    private static FirebaseRemoteConfig instance;

    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    // Every fetch reads the template again; the cache expiration is not used.
    public Task<Void> fetch(long cacheExpirationSeconds) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        try {
            // Firebase fetches from its server in the background. Here the template is read on the
            // calling thread, so the task is complete when returned.
            Map<String, String> values = readTemplate();
            synchronized (this) {
                fetched = values;
            }
            source.setResult(null);
        } catch (IOException | JSONException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    // False when nothing was fetched since the last activation.
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        String value = getString(key).toLowerCase(Locale.ROOT);
        // Firebase also takes "t" as true, but this stub treats it as false.
        return value.equals("true") || value.equals("1") || value.equals("yes")
                || value.equals("y") || value.equals("on");
    }

    private static Map<String, String> readTemplate() throws IOException, JSONException {
        String file = System.getProperty(TEMPLATE_PROPERTY);
        InputStream in = file != null && !file.isEmpty() ? new FileInputStream(file)
                : FirebaseRemoteConfig.class.getResourceAsStream(TEMPLATE_RESOURCE);
        if (in == null) {
            throw new FileNotFoundException(TEMPLATE_RESOURCE + " is not on the class path");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        JSONObject json = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        Map<String, String> values = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            // Strings are kept as they are; other JSON values as their JSON text.
            values.put(key, value == JSONObject.NULL ? null : value.toString());
        }
        return values;
    }
}
