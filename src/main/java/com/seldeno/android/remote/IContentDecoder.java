package com.seldeno.android.remote;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.seldeno.android.json.JSONUtil;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Turns the body of a response into the value a request's done callbacks receive.
 */
public interface IContentDecoder<T> {

    T decode(byte[] data) throws Exception;

    /**
     * Reads the body as a JSON object.
     */
    class JSONDecoder implements IContentDecoder<JSONObject> {

        @Override
        public JSONObject decode(byte[] data) throws Exception {
            return new JSONObject(new String(data, "UTF-8"));
        }

    }

    /**
     * Maps the whole JSON body, or the object under key, onto a bean of the given class.
     */
    class BeanDecoder<T> implements IContentDecoder<T> {

        private final Class<T> type;

        private final String key;

        public BeanDecoder(Class<T> type) {
            this(type, null);
        }

        public BeanDecoder(Class<T> type, String key) {
            this.type = type;
            this.key = key;
        }

        @Override
        public T decode(byte[] data) throws Exception {
            JSONObject json = new JSONDecoder().decode(data);
            return JSONUtil.load(type, key == null ? json : json.optJSONObject(key));
        }

    }

    /**
     * Reads the body as an image.
     */
    class BitmapDecoder implements IContentDecoder<Bitmap> {

        @Override
        public Bitmap decode(byte[] data) throws Exception {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                throw new IOException("not an image");
            }
            return bitmap;
        }

    }

}
