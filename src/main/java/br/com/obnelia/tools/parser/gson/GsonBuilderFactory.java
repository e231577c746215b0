package br.com.obnelia.tools.parser.gson;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Static helpers only. They build or extend GsonBuilders with the field and list deserializers.
 */
public final class GsonBuilderFactory {

	private GsonBuilderFactory() {
		
	}

	/**
	 * Create a new gson builder with {@link RequiredField} and {@link OptionalField}
	 * configured.
	 * 
	 * @param dateInputFormat
	 *            Expected input date format. See {@link UOLFieldDeserializer.InputFormat}.
	 * @param shouldUnescapeHtml
	 *            Flag to indicate if it should unescape HTML from string fields.
	 * @return The {@link GsonBuilder} instance.
	 */
	public static GsonBuilder createGsonBuilder(UOLFieldDeserializer.InputFormat dateInputFormat, Boolean shouldUnescapeHtml) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		
		// Registering the raw class makes Gson use this deserializer for every parameterization,
		// e.g. both RequiredField<String> and RequiredField<Date>.
		gsonBuilder.registerTypeAdapter(RequiredField.class, new UOLFieldDeserializer(dateInputFormat, shouldUnescapeHtml));

		gsonBuilder.registerTypeAdapter(OptionalField.class, new UOLFieldDeserializer(dateInputFormat, shouldUnescapeHtml));
		
		// A TypeToken registration matches only that exact type. A field declared as List<String>
		// uses this deserializer, but one declared as ArrayList<String> does not.
		gsonBuilder.registerTypeAdapter((new TypeToken<List<String>>() {}).getType(), new UOLListStringDeserializer(shouldUnescapeHtml));
		
		gsonBuilder.registerTypeAdapter((new TypeToken<List<Integer>>() {}).getType(), new UOLListIntDeserializer());
		
		return gsonBuilder;
	}

    /**
     * Configure a gson builder with {@link RequiredField} and {@link OptionalField}
     *
     * @param gsonBuilder
     *           GsonBuilder instance.
     * @param dateInputFormat
     *           Expected input date format. See {@link UOLFieldDeserializer.InputFormat}.
     * @param shouldUnescapeHtml
     *           Flag to indicate if it should unescape HTML from string fields.
     */
    public static void configGsonBuilder(GsonBuilder gsonBuilder, UOLFieldDeserializer.InputFormat dateInputFormat, Boolean shouldUnescapeHtml) {
        // A null builder is ignored. Otherwise the given builder is changed in place and nothing
        // is returned. Unlike createGsonBuilder, no List<Integer> deserializer is registered here.
        if( gsonBuilder != null ) {
            gsonBuilder.registerTypeAdapter(RequiredField.class, new UOLFieldDeserializer(dateInputFormat, shouldUnescapeHtml));
            gsonBuilder.registerTypeAdapter(OptionalField.class, new UOLFieldDeserializer(dateInputFormat, shouldUnescapeHtml));
            gsonBuilder.registerTypeAdapter((new TypeToken<List<String>>() {}).getType(), new UOLListStringDeserializer(shouldUnescapeHtml));
        }
    }
}
