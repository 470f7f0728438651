// Stand-in for com.tencent.mmkv.MMKV (native key-value store): one file per id under <files>/mmkv,
// AES-encrypted with the crypt key when one is given, re-read when another process has rewritten it.
package com.tencent.mmkv;

import android.content.Context;
import java.io.*;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.SecureRandom;
import java.util.*;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;
    private static String rootDir;
    private static final Map<String, MMKV> opened = new HashMap<>();

    private final Path file;
    private final Path lock;
    private final byte[] key;
    private Map<String, Object> values = new HashMap<>();
    private String stamp = "";

    private MMKV(String id, String cryptKey) {
        file = Paths.get(rootDir, id);
        lock = Paths.get(rootDir, id + ".lock");
        key = cryptKey == null || cryptKey.isEmpty() ? null : Arrays.copyOf(cryptKey.getBytes(), 16);
    }

    public static String initialize(Context context) {
        rootDir = context.getFilesDir().getAbsolutePath() + "/mmkv";
        new File(rootDir).mkdirs();
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default", SINGLE_PROCESS_MODE, null);
    }

    /**
     * The mode argument is ignored here, so every store takes the cross-process file lock on
     * writes and re-reads the file whenever another process has rewritten it; MMKV in
     * SINGLE_PROCESS_MODE does no cross-process syncing.
     */
    public static synchronized MMKV mmkvWithID(String id, int mode, String cryptKey) {
        if (rootDir == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        MMKV kv = opened.get(rootDir + "/" + id);
        if (kv == null) opened.put(rootDir + "/" + id, kv = new MMKV(id, cryptKey));
        return kv;
    }

    public boolean encode(String k, boolean v) { return put(k, v); }
    public boolean encode(String k, int v) { return put(k, v); }
    public boolean encode(String k, long v) { return put(k, v); }
    public boolean encode(String k, float v) { return put(k, v); }
    public boolean encode(String k, double v) { return put(k, v); }
    public boolean encode(String k, String v) { return put(k, v); }
    public boolean encode(String k, Set<String> v) { return put(k, v == null ? null : new HashSet<>(v)); }

    public boolean decodeBool(String k) { return decodeBool(k, false); }
    public boolean decodeBool(String k, boolean def) { Object v = get(k); return v instanceof Boolean ? (Boolean) v : def; }
    public int decodeInt(String k) { return decodeInt(k, 0); }
    public int decodeInt(String k, int def) { Object v = get(k); return v instanceof Number ? ((Number) v).intValue() : def; }
    public long decodeLong(String k) { return decodeLong(k, 0L); }
    public long decodeLong(String k, long def) { Object v = get(k); return v instanceof Number ? ((Number) v).longValue() : def; }
    public String decodeString(String k) { return decodeString(k, null); }
    public String decodeString(String k, String def) { Object v = get(k); return v instanceof String ? (String) v : def; }

    @SuppressWarnings("unchecked")
    public Set<String> decodeStringSet(String k) { Object v = get(k); return v instanceof Set ? (Set<String>) v : null; }

    public boolean containsKey(String k) { return get(k) != null; }

    public MMKV remove(String k) { put(k, null); return this; }

    private synchronized Object get(String k) {
        load();
        return values.get(k);
    }

    /** Writes under a file lock shared by all processes, after taking in what another process wrote. */
    private synchronized boolean put(String k, Object v) {
        try (FileChannel channel = FileChannel.open(lock, StandardOpenOption.CREATE, StandardOpenOption.WRITE);
             FileLock ignored = channel.lock()) {
            load();
            if (v == null) values.remove(k); else values.put(k, v);
            Path tmp = Paths.get(file + ".tmp");
            Files.write(tmp, crypt(Cipher.ENCRYPT_MODE, serialize()));
            Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            stamp = stamp();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void load() {
        String now = stamp();
        if (now.equals(stamp)) return;
        stamp = now;
        values = new HashMap<>();
        if (now.isEmpty()) return;
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(crypt(Cipher.DECRYPT_MODE, Files.readAllBytes(file))))) {
            for (int n = in.readInt(); n > 0; n--) {
                String k = in.readUTF();
                switch (in.readByte()) {
                    case 0: values.put(k, in.readBoolean()); break;
                    case 1: values.put(k, in.readInt()); break;
                    case 2: values.put(k, in.readLong()); break;
                    case 3: values.put(k, in.readFloat()); break;
                    case 4: values.put(k, in.readDouble()); break;
                    case 5: values.put(k, new String(in.readNBytes(in.readInt()), "UTF-8")); break;
                    default:
                        Set<String> set = new HashSet<>();
                        for (int m = in.readInt(); m > 0; m--) set.add(in.readUTF());
                        values.put(k, set);
                }
            }
        } catch (Exception e) {
            values = new HashMap<>();
        }
    }

    /**
     * Records are written as Java DataOutputStream fields: a count, then for each entry a key, a
     * type byte and the value. This is not MMKV's own file format, so this stub and the real
     * library can't read each other's files.
     */
    private byte[] serialize() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(values.size());
        for (Map.Entry<String, Object> e : values.entrySet()) {
            out.writeUTF(e.getKey());
            Object v = e.getValue();
            if (v instanceof Boolean) { out.writeByte(0); out.writeBoolean((Boolean) v); }
            else if (v instanceof Integer) { out.writeByte(1); out.writeInt((Integer) v); }
            else if (v instanceof Long) { out.writeByte(2); out.writeLong((Long) v); }
            else if (v instanceof Float) { out.writeByte(3); out.writeFloat((Float) v); }
            else if (v instanceof Double) { out.writeByte(4); out.writeDouble((Double) v); }
            else if (v instanceof String) { byte[] s = ((String) v).getBytes("UTF-8"); out.writeByte(5); out.writeInt(s.length); out.write(s); }
            else {
                out.writeByte(6);
                out.writeInt(((Set<?>) v).size());
                for (Object s : (Set<?>) v) out.writeUTF((String) s);
            }
        }
        return bytes.toByteArray();
    }

    /** AES/CFB with a random IV in front of the data; plain when the store has no crypt key. */
    private byte[] crypt(int mode, byte[] data) throws Exception {
        if (key == null) return data;
        Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
        byte[] iv = new byte[16];
        if (mode == Cipher.ENCRYPT_MODE) new SecureRandom().nextBytes(iv); else System.arraycopy(data, 0, iv, 0, 16);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        if (mode == Cipher.DECRYPT_MODE) return cipher.doFinal(data, 16, data.length - 16);
        byte[] body = cipher.doFinal(data);
        byte[] out = Arrays.copyOf(iv, 16 + body.length);
        System.arraycopy(body, 0, out, 16, body.length);
        return out;
    }

    /** Identifies the file's current version: a rewrite by any process gives a new inode and time. */
    private String stamp() {
        try {
            BasicFileAttributes a = Files.readAttributes(file, BasicFileAttributes.class);
            return a.fileKey() + ":" + a.lastModifiedTime().toMillis() + ":" + a.size();
        } catch (IOException e) {
            return "";
        }
    }
}
