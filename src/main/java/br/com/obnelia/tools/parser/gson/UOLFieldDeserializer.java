/*
 * Gson deserializer that turns a JSON primitive into a RequiredField or OptionalField wrapper.
 * deserialize reads the wrapper kind and its type argument from the declared type, and asks
 * createUOLField for an empty wrapper of that kind. It fills the wrapper only when the JSON kind
 * matches the type argument. Strings may be HTML-unescaped. Numbers meant for date types are read
 * either as digit patterns through the two SimpleDateFormat fields or as epoch milliseconds,
 * depending on the InputFormat given at construction. A kind mismatch or a caught parse failure
 * leaves the wrapper's value null instead of failing the parse.
 */
package br.com.obnelia.tools.parser.gson;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.unbescape.html.HtmlEscape;

/**
 * Deserializador de implementações de UOLField.
 */
public class UOLFieldDeserializer implements JsonDeserializer<UOLField<?>> {

    private final static String LOG_TAG = UOLFieldDeserializer.class.getSimpleName();

    /**
     * Chooses how a numeric JSON value for a date type is read: as digits matching
     * DATE_TIME_FORMAT or DATE_FORMAT, or as milliseconds since the epoch.
     */
    public static enum InputFormat {
        INPUT_AS_DATE_TIME,
        INPUT_AS_TIMESTAMP
    }

    /**
     * Its length, 14, is also the digit count a date-time number must have before parsing is
     * tried. DATE_FORMAT's 8 plays the same role for UolDate.
     */
    private static final String DATE_TIME_FORMAT = "yyyyMMddHHmmss";
    private static final String DATE_FORMAT      = "yyyyMMdd";

    private final InputFormat        mInputFormat;
    private final boolean            mShouldUnescapeHtml;
    /**
     * Both formats are built once per deserializer and reused by every deserialize call, with the
     * default locale and time zone.
     */
    private final SimpleDateFormat mDateTimeFormat;
    private final SimpleDateFormat mDateFormat;

    public UOLFieldDeserializer(InputFormat inputFormat, Boolean shouldUnescapeHtml) {
        this.mInputFormat = inputFormat;

        // A null flag means unescape, so null behaves like Boolean.TRUE.
        if (shouldUnescapeHtml == null) {
            this.mShouldUnescapeHtml = true;

        } else {
            this.mShouldUnescapeHtml = shouldUnescapeHtml.booleanValue();
        }

        this.mDateTimeFormat = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
        this.mDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
    }

	/*
	 * (non-Javadoc)
	 *
	 * @see com.google.gson.JsonDeserializer#deserialize(com.google.gson.JsonElement,
	 * java.lang.reflect.Type, com.google.gson.JsonDeserializationContext)
	 */
    @Override
    public UOLField<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        UOLField<?> field = null;
        Type fieldType = null;
        boolean required = false;
        boolean optional = false;

        // Only a parameterized RequiredField or OptionalField sets a flag. With any other raw
        // type, both flags stay false, createUOLField returns null, no branch below writes, and
        // null is returned.
        if (typeOfT instanceof ParameterizedType) {
            final ParameterizedType pType = (ParameterizedType) typeOfT;

            if (pType.getRawType().equals(RequiredField.class)) {
                required = true;

            } else if (pType.getRawType().equals(OptionalField.class)) {
                optional = true;
            }

            final Type[] args = pType.getActualTypeArguments();

            if ((args != null) && (args.length > 0)) {
                fieldType = args[0];
            }
        }

        // The wrapper is created before json is read, so a JSON value of the wrong kind still
        // yields an empty wrapper instead of null.
        field = createUOLField(fieldType, required, optional);

        if (json != null) {
            try {
                // Arrays and objects are not primitives and fall through, leaving the wrapper
                // empty.
                if (json.isJsonPrimitive()) {
                    final JsonPrimitive jsonPrimitive = json.getAsJsonPrimitive();

                    // String fields accept only JSON strings. A number such as 42 for a String
                    // field leaves the value null.
                    if (fieldType.equals(String.class) && jsonPrimitive.isString()) {
                        String value = jsonPrimitive.getAsString();

                        // Unescaping decodes entities, e.g. "a &amp; b" becomes "a & b".
                        if ((value != null) && mShouldUnescapeHtml) {
                            value = HtmlEscape.unescapeHtml(value);
                        }

                        if (required) {
                            ((RequiredField<String>) field).setValue(value);

                        } else if (optional) {
                            ((OptionalField<String>) field).setValue(value);
                        }

                    } else if (fieldType.equals(Boolean.class) && jsonPrimitive.isBoolean()) {
                        // Boolean fields need a JSON true or false. The quoted string "true" does
                        // not match, so the value stays null.
                        final Boolean value = jsonPrimitive.getAsBoolean();

                        if (required) {
                            ((RequiredField<Boolean>) field).setValue(value);

                        } else if (optional) {
                            ((OptionalField<Boolean>) field).setValue(value);
                        }

                    } else if (fieldType.equals(BigDecimal.class) && jsonPrimitive.isString()) {
                        // A quoted number is accepted here, e.g. "12.50" keeps its scale of 2.
                        // Text such as "abc" throws NumberFormatException, which is caught below.
                        // An unquoted number goes to the isNumber branch instead.
                        final BigDecimal value = new BigDecimal(jsonPrimitive.getAsString());

                        if (required) {
                            ((RequiredField<BigDecimal>) field).setValue(value);

                        } else if (optional) {
                            ((OptionalField<BigDecimal>) field).setValue(value);
                        }

                    } else if (jsonPrimitive.isNumber()) {
                        // Among numbers, the declared type argument picks the getter. A type not
                        // listed here, such as String, leaves the value null.
                        if (fieldType.equals(Integer.class)) {
                            final Integer value = jsonPrimitive.getAsInt();

                            if (required) {
                                ((RequiredField<Integer>) field).setValue(value);

                            } else if (optional) {
                                ((OptionalField<Integer>) field).setValue(value);
                            }

                        } else if (fieldType.equals(Long.class)) {
                            final Long value = jsonPrimitive.getAsLong();

                            if (required) {
                                ((RequiredField<Long>) field).setValue(value);

                            } else if (optional) {
                                ((OptionalField<Long>) field).setValue(value);
                            }

                        } else if (fieldType.equals(Double.class)) {
                            final Double value = jsonPrimitive.getAsDouble();

                            if (required) {
                                ((RequiredField<Double>) field).setValue(value);

                            } else if (optional) {
                                ((OptionalField<Double>) field).setValue(value);
                            }

                        } else if (fieldType.equals(Float.class)) {
                            final Float value = jsonPrimitive.getAsFloat();

                            if (required) {
                                ((RequiredField<Float>) field).setValue(value);

                            } else if (optional) {
                                ((OptionalField<Float>) field).setValue(value);
                            }

                        } else if (fieldType.equals(BigDecimal.class)) {
                            final BigDecimal value = jsonPrimitive.getAsBigDecimal();

                            if (required) {
                                ((RequiredField<BigDecimal>) field).setValue(value);

                            } else if (optional) {
                                ((OptionalField<BigDecimal>) field).setValue(value);
                            }

                        } else if (fieldType.equals(Date.class) || fieldType.equals(UolDateTime.class)) {
                            // The number is turned into its decimal string so that its digit count
                            // can be compared with the pattern length.
                            final String s = Long.toString(jsonPrimitive.getAsLong());
                            Date value = null;

                            if (mInputFormat == InputFormat.INPUT_AS_DATE_TIME) {
                                // Only a 14-digit value is parsed, read as year, month, day, hour,
                                // minute and second. Any other length, e.g. 8 digits, leaves the
                                // value null.
                                if (StringUtils.isBlank(s) == false &&
                                    StringUtils.length(s) == StringUtils.length(DATE_TIME_FORMAT)) {
                                    value = mDateTimeFormat.parse(s);
                                }

                            } else if (mInputFormat == InputFormat.INPUT_AS_TIMESTAMP) {
                                // Timestamp mode treats the number as milliseconds since the
                                // epoch. With a null input format, neither branch runs and null is
                                // stored.
                                final long timestamp = Long.parseLong(s);

                                value = new Date(timestamp);
                            }

                            // The stored object is a java.util.Date even when the type argument is
                            // UolDateTime, because the generic cast is unchecked.
                            if (required) {
                                ((RequiredField<Date>) field).setValue(value);

                            } else if (optional) {
                                ((OptionalField<Date>) field).setValue(value);
                            }

                        } else if (fieldType.equals(UolDate.class)) {
                            // Same as above but with the 8-digit DATE_FORMAT, so a 14-digit
                            // date-time number leaves the value null here.
                            final String s = Long.toString(jsonPrimitive.getAsLong());
                            Date value = null;

                            if (mInputFormat == InputFormat.INPUT_AS_DATE_TIME) {
                                if (StringUtils.isBlank(s) == false &&
                                    StringUtils.length(s) == StringUtils.length(DATE_FORMAT)) {
                                    value = mDateFormat.parse(s);
                                }

                            } else if (mInputFormat == InputFormat.INPUT_AS_TIMESTAMP) {
                                final long timestamp = Long.parseLong(s);

                                value = new Date(timestamp);
                            }

                            if (required) {
                                ((RequiredField<Date>) field).setValue(value);

                            } else if (optional) {
                                ((OptionalField<Date>) field).setValue(value);
                            }
                        }
                    }
                }

            } catch (NumberFormatException nfe) {
                // Each caught failure only logs. Every branch sets the value after computing it,
                // so the returned wrapper keeps a null value.
                Log.w(LOG_TAG, "Ocorreu um erro ao obter o valor", nfe);

            } catch (ClassCastException cce) {
                Log.w(LOG_TAG, "Ocorreu um erro ao obter o valor", cce);

            } catch (IllegalStateException ise) {
                Log.w(LOG_TAG, "Ocorreu um erro ao obter o valor", ise);

            } catch (ParseException pe) {
                Log.w(LOG_TAG, "Ocorreu um erro ao obter o valor", pe);
            }
        }

        return field;
    }

    private UOLField<?> createUOLField(Type fieldType, boolean required, boolean optional) {
        // Returns a RequiredField or OptionalField, chosen by flag, for the ten supported type
        // arguments. Any other type, or neither flag set, gives null.
        UOLField<?> field = null;

        if (fieldType.equals(String.class)) {
            if (required) {
                field = new RequiredField<String>();

            } else if (optional) {
                field = new OptionalField<String>();
            }

        } else if (fieldType.equals(Boolean.class)) {
            if (required) {
                field = new RequiredField<Boolean>();

            } else if (optional) {
                field = new OptionalField<Boolean>();
            }

        } else if (fieldType.equals(Integer.class)) {
            if (required) {
                field = new RequiredField<Integer>();

            } else if (optional) {
                field = new OptionalField<Integer>();
            }

        } else if (fieldType.equals(Long.class)) {
            if (required) {
                field = new RequiredField<Long>();

            } else if (optional) {
                field = new OptionalField<Long>();
            }

        } else if (fieldType.equals(Double.class)) {
            if (required) {
                field = new RequiredField<Double>();

            } else if (optional) {
                field = new OptionalField<Double>();
            }

        } else if (fieldType.equals(Float.class)) {
            if (required) {
                field = new RequiredField<Float>();

            } else if (optional) {
                field = new OptionalField<Float>();
            }

        } else if (fieldType.equals(BigDecimal.class)) {
            if (required) {
                field = new RequiredField<BigDecimal>();

            } else if (optional) {
                field = new OptionalField<BigDecimal>();
            }

        } else if (fieldType.equals(Date.class)) {

            if (required) {
                field = new RequiredField<Date>();

            } else if (optional) {
                field = new OptionalField<Date>();
            }

        } else if (fieldType.equals(UolDateTime.class)) {

            if (required) {
                field = new RequiredField<UolDateTime>();

            } else if (optional) {
                field = new OptionalField<UolDateTime>();
            }

        } else if (fieldType.equals(UolDate.class)) {

            if (required) {
                field = new RequiredField<UolDate>();

            } else if (optional) {
                field = new OptionalField<UolDate>();
            }
        }

        return field;
    }
}
