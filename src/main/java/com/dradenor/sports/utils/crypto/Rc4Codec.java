/*
 * Decrypts strings with an RC4 cipher keyed from NumStatus. decryptString checks the key, builds
 * an Rc4Cipher and calls decodeWithKey, which Base64-decodes the input and then decrypts it.
 * base64Decode and deepCopy are standalone helpers it relies on. Key errors and exceptions log a
 * stat event and return the input unchanged instead of throwing.
 */
package com.dradenor.sports.utils.crypto;

import android.text.TextUtils;
import android.util.Base64;

import com.baidu.homework.common.stat.StatTracker;
import com.baidu.homework.common.utils.Rc4Cipher;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.common.utils.TimeStatus;
import com.syronix.baseutil.NumStatus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Rc4Codec {

    /**
     * Created eagerly, and getInstance always returns this same object.
     */
    private static Rc4Codec instance = new Rc4Codec();

    public static Rc4Codec getInstance(){
        return instance;
    }

    public <T> T decryptObject(T object){
        return decryptObject(object, false);
    }


    public <T> T decryptObject(T object, boolean isBase64Only){
        try {
            String key = NumStatus.getInstance().getKey();
            // An empty key is logged as RC4_KEY_ERROR with the NumStatus status, and the object
            // comes back untouched.
            if (StringUtils.isEmpty(key)) {
                StatTracker.onEventAlt("RC4_KEY_ERROR", String.valueOf(NumStatus.getInstance().getStatus()));
                return object;
            }

            if (object != null) {
                Rc4Cipher cipher = new Rc4Cipher(key);
            }
        } catch (Exception e) {
            StatTracker.onEventParams("RC4_DECRYPT_ERROR", new String[]{"info", e.toString()});
            e.printStackTrace();
        }
        return object;
    }

    public String decryptString(String originString){
        return decryptString(originString, false);
    }

    public String decryptString(String originString, boolean isBase64Only){
        try {
            String key = NumStatus.getInstance().getKey();
            if (StringUtils.isEmpty(key)) {
                StatTracker.onEventAlt("RC4_KEY_ERROR", String.valueOf(NumStatus.getInstance().getStatus()));
                return originString;
            }

            if (originString != null) {
                Rc4Cipher cipher = new Rc4Cipher(key);
                // With isBase64Only, the string is first run through deepCopy, which yields null
                // on failure; decodeWithKey then returns "". decodeWithKey is always given false
                // here, so its TimeStatus.transform branch is not reached from this path.
                return decodeWithKey(isBase64Only ? deepCopy(originString) : originString, cipher, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            StatTracker.onEventParams("RC4_DECRYPT_ERROR", new String[]{"info", e.toString()});
        }
        return originString;
    }

    /**
    * @Description base64 原始数据
    * */
    public static byte[] base64Decode(String e) {
        // Null or empty input gives null.
        if (TextUtils.isEmpty(e)) {
            return null;
        }
        try {
            // Flag 2 is Base64.NO_WRAP. Input that is not valid Base64 makes decode throw, and the
            // string's raw bytes in the platform charset are returned instead.
            return Base64.decode(e, 2);
        } catch (Exception exception) {
            exception.printStackTrace();
            return e.getBytes();
        }
    }

    /**
     *  深拷贝对象中的数据。
     */
    public <T> T deepCopy(T target) {
        // Round-trips the object through Java serialization, so it must be Serializable. Any
        // failure returns null.
        try {
            //将对象写入流中
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bao);
            oos.writeObject(target);
            oos.flush();
            //将对象从流中取出
            ByteArrayInputStream bis = new ByteArrayInputStream(bao.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            T tempResult = (T)ois.readObject();
            ois.close();
            return tempResult;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**Private Method**/
    private String decodeWithKey(String encodedData, Rc4Cipher cipher, boolean isBase64Only) {
        // Null or empty input yields "". Non-empty input always decodes to a non-null array, and
        // the decrypted bytes become a String in the platform default charset.
        if (!TextUtils.isEmpty(encodedData)) {
            return !isBase64Only ? new String(cipher.decrypt(base64Decode(encodedData))) : new String(TimeStatus.transform(cipher.decrypt(base64Decode(encodedData))));
        }
        return "";
    }
}
