/*
 * Gson adapters that make parsing tolerant of loosely typed server JSON and give nulls a fallback
 * value. DateAdapter writes dates as UTC text. It reads them with a UTC pattern first, then
 * retries with a second pattern whose zone comes from the string's tail. ListDeserializer turns
 * either an array or a lone primitive into a list of strings. The abstract String, Double, Integer
 * and Boolean adapters accept several JSON token kinds for one Java type. On read they substitute
 * the subclass's getDefaultValue for JSON null, and on write they substitute it for a null value.
 */
package com.prinevel.corekit.support;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class JsonAdapters {

    /**
     * Both formatters use the US locale, so formatting and parsing don't depend on the device's
     * default locale. The two methods are synchronized because SimpleDateFormat instances are not
     * thread-safe, and deserialize also changes localFormat's time zone on each fallback call.
     */
    static public class DateAdapter implements JsonDeserializer<Date>, JsonSerializer<Date> {

        private final DateFormat utcFormat, localFormat;

        public DateAdapter(String utcFormat, String localFormat) {
            this.utcFormat = new SimpleDateFormat(utcFormat, Locale.US);
            // Only utcFormat gets a fixed zone here; localFormat's zone is set again on every
            // fallback parse.
            this.utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            this.localFormat = new SimpleDateFormat(localFormat, Locale.US);
        }

        @Override
        public synchronized JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
            // Always written with the UTC pattern and zone, whatever zone the Date was originally
            // read in.
            return new JsonPrimitive(utcFormat.format(date));
        }

        /**
         * An empty string yields null rather than an error. If the UTC pattern fails, the same
         * string is parsed with localFormat, whose zone id is "GMT" plus the last six characters
         * of the input. If that also fails, the JsonParseException wraps the first, UTC, failure
         * rather than the second.
         */
        @Override
        public synchronized Date deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            Date date = null;
            try {
                String jsonString = jsonElement.getAsString();
                if (jsonString != null && jsonString.length() > 0) {
                    date = utcFormat.parse(jsonString);
                }
                return date;
            } catch (ParseException e) {
                try {
                    String jsonString = jsonElement.getAsString();
                    if (jsonString != null && jsonString.length() > 0) {
                        // The zone must be reset per call because the formatter is shared;
                        // synchronization keeps another thread from changing it between this line
                        // and the parse.
                        localFormat.setTimeZone(TimeZone.getTimeZone("GMT" + getTimeZoneOffset(jsonString)));
                        date = localFormat.parse(jsonString);
                    }
                    return date;
                } catch (ParseException e2) {
                    throw new JsonParseException(e);
                }
            }
        }

        /**
         * Returns the last six characters of the input, or the whole string when it is shorter;
         * for a four-character string, max(0, 4 - 6) gives start index 0.
         */
        private String getTimeZoneOffset(String jsonString){
            String offset = jsonString.substring(Math.max(0, jsonString.length()-1-5));
            offset.replace(":","");
            return offset;
        }
    }

    /**
     * Lets a list-of-strings field also accept a single string or other primitive, which becomes a
     * one-element list; objects and JSON null give an empty list.
     */
    static public class ListDeserializer implements JsonDeserializer<List<String>> {
        @Override
        public List<String> deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            List<String> list = new ArrayList<String>();
            if (jsonElement.isJsonArray()) {
                // A fresh Gson carries none of the adapters registered alongside this one, so the
                // array is parsed without calling back into this deserializer for the same list
                // type.
                list = new Gson().fromJson(jsonElement, type);
            } else if (jsonElement.isJsonPrimitive()) {
                list.add(jsonElement.getAsString());
            }
            return list;
        }
    }

    /**
     * Subclasses supply the fallback value: on write it replaces null and the text "null" in any
     * letter case, and on read it replaces JSON null.
     */
    static public abstract class StringAdapter extends TypeAdapter<String> {

        public static final String TAG = JsonAdapters.StringAdapter.class.getSimpleName();

        public abstract String getDefaultValue();

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            if (value != null && !value.equalsIgnoreCase("null")) {
                writer.value(value);
            } else {
                writer.value(getDefaultValue());
            }
        }

        @Override
        public String read(JsonReader reader) throws IOException {
            JsonToken token = reader.peek();
            String value;

            switch (token) {
                case BOOLEAN:
                    // Booleans become their text form, so JSON true is read as "true".
                    value = reader.nextBoolean() ? "true" : "false";
                    break;

                case NULL:
                    reader.nextNull();
                    value = getDefaultValue();
                    break;

                // nextString also returns numbers as their literal text, so 12.50 stays "12.50";
                // arrays and objects make it throw IllegalStateException.
                default:
                    value = reader.nextString();
                    break;
            }

            return value;
        }
    }

    /**
     * Numbers are read directly and numeric strings go through Double.parseDouble, so "3.5" gives
     * 3.5. An empty string or JSON null gives getDefaultValue, and text such as "abc" throws
     * NumberFormatException.
     */
    static public abstract class DoubleAdapter extends TypeAdapter<Double> {

        public static final String TAG = JsonAdapters.DoubleAdapter.class.getSimpleName();

        public abstract double getDefaultValue();

        @Override
        public void write(JsonWriter writer, Double value) throws IOException {
            if (value!=null && !value.toString().equalsIgnoreCase("null")) {
                writer.value(value);
            } else {
                writer.value(getDefaultValue());
            }
        }

        @Override
        public Double read(JsonReader reader) throws IOException {
            JsonToken token = reader.peek();
            Double doubleValue;
            switch (token) {
                case NUMBER:
                    doubleValue = reader.nextDouble();
                    break;

                case STRING:
                    String numberAsString = reader.nextString();
                    doubleValue = "".equals(numberAsString) ? getDefaultValue() : Double.parseDouble(numberAsString);
                    break;

                case NULL:
                    reader.nextNull();
                    doubleValue = getDefaultValue();
                    break;

                default:
                    // Booleans, arrays and objects are rejected rather than replaced by the
                    // default.
                    throw new IllegalStateException("Expected Double but was " + token);
            }

            return doubleValue;
        }
    }

    /**
     * Unlike DoubleAdapter, a string goes straight to Integer.parseInt, so an empty string throws
     * NumberFormatException instead of giving the default.
     */
    static public abstract class IntegerAdapter extends TypeAdapter<Integer> {
        public abstract int getDefaultValue();

        @Override
        public void write(JsonWriter writer, Integer value) throws IOException {
            if (value != null && !value.toString().equalsIgnoreCase("null")) {
                writer.value(value);
            } else {
                writer.value(getDefaultValue());
            }
        }

        @Override
        public Integer read(JsonReader reader) throws IOException {
            JsonToken token = reader.peek();
            Integer intValue;
            switch (token) {
                case NULL:
                    reader.nextNull();
                    intValue = getDefaultValue();
                    break;

                case NUMBER:
                    // nextInt throws NumberFormatException for a number that is not an exact int,
                    // such as 1.5 or a value beyond the int range.
                    intValue = reader.nextInt();
                    break;

                case STRING:
                    intValue = Integer.parseInt(reader.nextString());
                    break;

                default:
                    throw new IllegalStateException("Expected Integer but was " + token);
            }

            return intValue;
        }
    }

    static public abstract class BooleanAdapter extends TypeAdapter<Boolean> {
        public abstract boolean getDefaultValue();

        @Override
        public void write(JsonWriter writer, Boolean value) throws IOException {
            if (value != null && !value.toString().equalsIgnoreCase("null")) {
                writer.value(value);
            } else {
                writer.value(getDefaultValue());
            }
        }

        @Override
        public Boolean read(JsonReader reader) throws IOException {
            JsonToken token = reader.peek();
            Boolean booleanValue;
            switch (token) {
                case BOOLEAN:
                    booleanValue = reader.nextBoolean();
                    break;

                case NUMBER:
                    // Any non-zero integer counts as true: 2 gives true and 0 gives false. A
                    // fractional number such as 0.5 makes nextInt throw.
                    booleanValue = reader.nextInt() != 0;
                    break;

                case STRING:
                    String stringValue = reader.nextString();
                    // An empty string gives false, not getDefaultValue. Otherwise only "true" in
                    // any letter case is true, so "yes" or "1" read as false.
                    booleanValue = TextUtils.isEmpty(stringValue) ? false : Boolean.parseBoolean(stringValue);
                    break;

                case NULL:
                    reader.nextNull();
                    booleanValue = getDefaultValue();
                    break;

                default:
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + token);
            }

            return booleanValue;
        }
    }
}
