/*
 * Part of the stand-in for the app's server (the real one can't be had): the in-memory state of the
 * backend replacement, seeded from stubs/backend-data.json. Nothing is written back to the file.
 */
package com.quanetra.backend;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

public class Store {

    /** The seed data and everything saved since; one JSONArray (or JSONObject) per collection. */
    final JSONObject data;
    /** Issued tokens → userId. */
    final Map<String, Long> tokens = new HashMap<String, Long>();
    /** Attachment bytes by attId; the attachment records are in data.attachments. */
    final Map<Long, byte[]> files = new HashMap<Long, byte[]>();
    private long nextId = 100000;

    public Store(File dataFile) throws IOException {
        this(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8"));
    }

    public Store(String json) {
        data = JSON.parseObject(json, Feature.OrderedField);
        for (Object o : list("attachments")) {
            JSONObject a = (JSONObject) o;
            String b64 = (String) a.remove("base64");
            byte[] bytes = b64 == null ? new byte[0] : Base64.getDecoder().decode(b64);
            a.put("fileSize", (long) bytes.length);
            files.put(a.getLong("attId"), bytes);
        }
    }

    synchronized long newId() {
        return ++nextId;
    }

    /** The collection named, created empty if the seed lacks it. */
    public JSONArray list(String name) {
        JSONArray a = data.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            data.put(name, a);
        }
        return a;
    }

    public JSONObject map(String name) {
        JSONObject m = data.getJSONObject(name);
        if (m == null) {
            m = new JSONObject();
            data.put(name, m);
        }
        return m;
    }

    /** First item of the collection whose key equals value (compared as text), or null. */
    public JSONObject find(String name, String key, Object value) {
        for (JSONObject o : where(name, key, value)) {
            return o;
        }
        return null;
    }

    List<JSONObject> where(String name, String key, Object value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        if (value == null) {
            return out;
        }
        for (Object o : list(name)) {
            JSONObject j = (JSONObject) o;
            if (String.valueOf(value).equals(j.getString(key))) {
                out.add(j);
            }
        }
        return out;
    }

    String login(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getLong("userId"));
        return token;
    }

    /** The user the token was issued to, or null for an unknown token. */
    JSONObject userOf(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", "userId", id);
    }

    /** Stores the bytes as a new attachment, or in place of attachment attId, and returns its record. */
    JSONObject saveFile(Long attId, String fileName, byte[] bytes, Map<String, String> fields, JSONObject user) {
        JSONObject a = attId == null ? null : find("attachments", "attId", attId);
        if (a == null) {
            a = new JSONObject(true);
            a.put("attId", attId == null ? newId() : attId);
            list("attachments").add(a);
        }
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        a.put("fileName", fileName);
        a.put("storageName", a.getLong("attId") + (dot < 0 ? "" : fileName.substring(dot)));
        // the app tells pictures, videos and documents apart by MIME type
        String mime = fileName == null ? null : java.net.URLConnection.guessContentTypeFromName(fileName.toLowerCase());
        a.put("fileType", mime != null ? mime : dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase());
        a.put("fileSize", (long) bytes.length);
        for (String k : new String[] {"sourceType", "sourceId", "checkId"}) {
            if (fields.get(k) != null && fields.get(k).length() > 0) {
                a.put(k, fields.get(k));
            }
        }
        a.put("createTime", System.currentTimeMillis());
        a.put("uploadUser", user == null ? null : user.getString("userId"));
        a.put("attStatus", 1);
        files.put(a.getLong("attId"), bytes);
        return a;
    }
}
