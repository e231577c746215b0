/*
 * Reflection-driven validation for beans built by Gson. isValid walks the bean's runtime class and
 * then each superclass. For each class it asks getFields for that class's declared fields, sorted
 * into four kinds, and hands each field to the matching validate method. getFields caches the sort
 * per class in the shared static map, so the reflection scan runs once per class. The validate
 * methods read the two annotations declared below, pass the checks on to ParserValidator, and may
 * write back into the bean, so a bean can change during isValid; the result is the AND of every
 * field's result.
 */
package br.com.obnelia.tools.parser.gson;

import android.util.Log;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe base para beans do GSON que validam os seus campos
 */
public abstract class UOLBaseBean implements Validatable, Serializable {

    private static final long serialVersionUID = 1L;

    private final static String LOG_TAG = UOLBaseBean.class.getSimpleName();
    /**
     * Per-class cache of declared fields grouped by kind. It is filled lazily by getFields and
     * never cleared. It is a plain HashMap, accessed only under the class lock held by getFields,
     * and shared by every bean class.
     */
    private final static Map<Class<?>, Map<FieldType, List<Field>>> sFields = new HashMap<Class<?>, Map<FieldType, List<Field>>>();

    /**
     * Returns null when the field has no UOLValidation. Each of its three callers then uses values
     * equal to the annotation defaults, so an unannotated field behaves like one annotated with
     * UOLValidation and no arguments.
     */
    public UOLValidation getAnnotation(Field field) {
        UOLValidation annotation = field.getAnnotation(UOLValidation.class);
        return annotation;
    }

    /**
     * Returns null when absent. Only validateValidatable reads it, and its presence alone marks
     * the field as optional.
     */
    public UOLOptionalObject getOptionalAnnotation(Field field) {
        UOLOptionalObject annotation = field.getAnnotation(UOLOptionalObject.class);
        return annotation;
    }

    @Override
    public boolean isValid() {
        // Starts true and is combined with &=, which does not short-circuit, so every field is
        // still validated, logged and possibly rewritten after the first failure.
        boolean isValid = true;
        Class<?> clazz = getClass();

        // getDeclaredFields sees only one class, so the loop climbs until getSuperclass returns
        // null past Object. For Child extends Parent extends UOLBaseBean, the fields of Child,
        // then Parent, then UOLBaseBean are visited.
        while (clazz != null) {
            // Percorre todos os RequiredFields para validar
            for (Field field : getFields(clazz, FieldType.REQUIRED)) {
                try {
                    isValid &= validateRequiredField(field);

                } catch (IllegalAccessException iae) {
                    // A field that cannot be read counts as invalid instead of ending the walk.
                    Log.e(LOG_TAG, "Erro validando o objeto " + field.getName(), iae);
                    isValid = false;
                }
            }

            // Percorre todos os OptionalFields para validar
            for (Field field : getFields(clazz, FieldType.OPTIONAL)) {
                try {
                    isValid &= validateOptionalField(field);

                } catch (IllegalAccessException iae) {
                    Log.e(LOG_TAG, "Erro validando o objeto " + field.getName(), iae);
                    isValid = false;
                }
            }

            // Percorre todos os Validatables para validar
            for (Field field : getFields(clazz, FieldType.VALIDATABLE)) {
                try {
                    isValid &= validateValidatable(field);

                } catch (IllegalAccessException iae) {
                    Log.e(LOG_TAG, "Erro validando o objeto " + field.getName(), iae);
                    isValid = false;
                }
            }

            // Within each class, list fields are validated last, after required fields, optional
            // fields and nested beans.
            for (Field field : getFields(clazz, FieldType.LIST)) {
                try {
                    isValid &= validateList(field);

                } catch (IllegalAccessException iae) {
                    Log.e(LOG_TAG, "Erro validando o objeto " + field.getName(), iae);
                    isValid = false;
                }
            }

            clazz = clazz.getSuperclass();
        }

        return isValid;
    }

    @SuppressWarnings("unchecked")
    private boolean validateList(Field field) throws IllegalAccessException {
        boolean isValid = true;
        // Used when the field has no annotation; these equal UOLValidation's defaults: canBeEmpty
        // false, removeInvalid true and the full long range.
        boolean canBeEmpty = false;
        boolean removeInvalid = true;
        long minValue = Long.MIN_VALUE;
        long maxValue = Long.MAX_VALUE;
        final UOLValidation annotation = getAnnotation(field);

        if (annotation != null) {
            canBeEmpty = annotation.canBeEmpty();
            removeInvalid = annotation.removeInvalid();
            minValue = annotation.minValue();
            maxValue = annotation.maxValue();
        }

        // The declared type must carry a plain class argument such as List<String>. A raw List has
        // no ParameterizedType, and an argument like List<List<String>> is not a Class, so either
        // cast would throw.
        final ParameterizedType listType = (ParameterizedType) field.getGenericType();
        final Class<?> listClass = (Class<?>) listType.getActualTypeArguments()[0];

        // A null list is replaced by an empty ArrayList before validation, so the validators below
        // and later readers of the field see an empty list instead of null.
        if (field.get(this) == null) {
            try {
                field.set(this, new ArrayList());

            } catch (IllegalArgumentException iae) {
                Log.w(LOG_TAG, "Erro instanciando o objeto de lista null");
            }
        }

        // Only lists of Validatable, String and Integer elements are checked. Any other element
        // type, e.g. List<Long>, falls through and counts as valid. minValue and maxValue reach
        // only the Integer branch.
        if (Validatable.class.isAssignableFrom(listClass)) {
            final List<Validatable> list = (List<Validatable>) field.get(this);

            if (!ParserValidator.isListValid(list, canBeEmpty, removeInvalid)) {
                Log.w(LOG_TAG, "Invalid " + field.getName());
                isValid = false;
            }

        } else if (String.class.isAssignableFrom(listClass)) {
            final List<String> list = (List<String>) field.get(this);

            if (!ParserValidator.isStringListValid(list, canBeEmpty, removeInvalid)) {
                Log.w(LOG_TAG, "Invalid " + field.getName());
                isValid = false;
            }

        } else if (Integer.class.isAssignableFrom(listClass)) {
            final List<Integer> list = (List<Integer>) field.get(this);

            if (!ParserValidator.isIntegerListValid(list, canBeEmpty, removeInvalid, minValue, maxValue)) {
                Log.w(LOG_TAG, "Invalid " + field.getName());
                isValid = false;
            }
        }

        return isValid;
    }

    private boolean validateValidatable(Field field) throws IllegalAccessException {
        final UOLOptionalObject annotation = getOptionalAnnotation(field);
        boolean isOptional = false;
        boolean canBeInvalid = false;
        boolean isValid = false;

        // The presence of UOLOptionalObject alone makes the field optional. Without it, the nested
        // bean goes to ParserValidator.isValid instead.
        if (annotation != null) {
            isOptional = true;
            canBeInvalid = annotation.canBeInvalid();
        }

        if (isOptional) {
            boolean tmpIsValid = ParserValidator.isOptionalValid((Validatable) field.get(this));

            // With canBeInvalid set, the check still runs but its result is dropped. A failing
            // nested bean under canBeInvalid=true therefore yields true.
            if (canBeInvalid) {
                isValid = true;

            } else {
                isValid = tmpIsValid;
            }

        }
        else {
            isValid = ParserValidator.isValid((Validatable) field.get(this));
        }

        if (!isValid) {
            Log.w(LOG_TAG, "Invalid " + field.getName());
        }

        return isValid;
    }

    private boolean validateOptionalField(Field field) throws IllegalAccessException {
        final UOLValidation annotation = getAnnotation(field);
        boolean isValid = false;

        // Unlike the required path, canBeInvalid is passed on here. Without an annotation, every
        // argument equals the annotation default.
        if (annotation != null) {
            isValid = ParserValidator.isValid((OptionalField<?>) field.get(this),
                                              annotation.isUrl(),
                                              annotation.isWs(),
                                              annotation.canBeEmpty(),
                                              annotation.canBeInvalid(),
                                              annotation.minValue(),
                                              annotation.maxValue());
        }
        else {
            isValid = ParserValidator.isValid((OptionalField<?>) field.get(this),
                                              false,
                                              false,
                                              false,
                                              false,
                                              Long.MIN_VALUE,
                                              Long.MAX_VALUE);
        }

        // Logging happens before the null replacement below, so a missing field is logged as null.
        if (!isValid) {
            if (field.get(this) != null) {
                Log.w(LOG_TAG,
                      "Invalid " + field.getName() + ": " +
                      ((OptionalField<?>) field.get(this)).getValue());

            } else {
                Log.w(LOG_TAG, "Invalid " + field.getName() + ": " + field.get(this));
            }
        }

        // A null field is replaced by a new empty OptionalField, so code that reads the bean after
        // isValid can call getValue without a null check. The result computed above is not
        // revisited. An IllegalAccessException from newInstance propagates, and isValid then marks
        // the bean invalid.
        if (field.get(this) == null) {
            try {
                field.set(this, OptionalField.class.newInstance());

            } catch (InstantiationException ie) {
                Log.w(LOG_TAG, "Erro instanciando o objeto opcional inválido");
            }
        }

        return isValid;
    }

    private boolean validateRequiredField(Field field) throws IllegalAccessException {
        final UOLValidation annotation = getAnnotation(field);
        boolean isValid = false;

        // Required fields take no canBeInvalid. Unlike optional fields, a null RequiredField is
        // left null after validation.
        if (annotation != null) {
            isValid = ParserValidator.isValid((RequiredField<?>) field.get(this),
                                              annotation.isUrl(),
                                              annotation.isWs(),
                                              annotation.canBeEmpty(),
                                              annotation.minValue(),
                                              annotation.maxValue());

        } else {
            isValid = ParserValidator.isValid((RequiredField<?>) field.get(this),
                                              false,
                                              false,
                                              false,
                                              Long.MIN_VALUE,
                                              Long.MAX_VALUE);
        }

        // Logs the wrapped value when the wrapper exists, and otherwise the null field itself.
        if (!isValid) {
            if (field.get(this) != null) {
                Log.w(LOG_TAG,
                      "Invalid " + field.getName() + ": " +
                      ((RequiredField<?>) field.get(this)).getValue());

            } else {
                Log.w(LOG_TAG, "Invalid " + field.getName() + ": " + field.get(this));
            }
        }

        return isValid;
    }

    /**
     * Static synchronized, so the lock is the UOLBaseBean class object and the check-then-fill of
     * sFields runs in one thread at a time. It returns the cached list itself, so callers must
     * only iterate it.
     */
    private static synchronized List<Field> getFields(Class<?> clazz, FieldType fieldType) {
        Map<FieldType, List<Field>> clazzFields = sFields.get(clazz);

        // First request for this class: classify every field it declares, static ones included.
        // Inherited fields are handled when isValid reaches the superclass.
        if (clazzFields == null) {
            clazzFields = new HashMap<FieldType, List<Field>>();

            // The map is registered before it is filled. Because the whole method holds the lock,
            // no other thread can see it half-built.
            sFields.put(clazz, clazzFields);

            // Obtém todos os campos declarados no bean filho
            final Field[] allFields = clazz.getDeclaredFields();

            // Percorre todos os campos do bean
            for (Field field : allFields) {
                FieldType ft = null;

                // Garante acesso público para que possa obter o conteúdo do campo
                field.setAccessible(true);

                try {
                    // Tests run in order and the first match wins: exact RequiredField, exact
                    // OptionalField, any Validatable subtype, exact java.util.List. A field
                    // declared as ArrayList or Collection is not LIST. Any other type leaves ft
                    // null and the field is skipped.
                    if (field.getType().equals(RequiredField.class)) {
                        ft = FieldType.REQUIRED;

                    } else if (field.getType().equals(OptionalField.class)) {
                        ft = FieldType.OPTIONAL;

                    } else if (Validatable.class.isAssignableFrom(field.getType())) {
                        ft = FieldType.VALIDATABLE;

                    } else if (field.getType().equals(java.util.List.class)) {
                        ft = FieldType.LIST;
                    }

                } catch (IllegalArgumentException iae) {
                    Log.e(LOG_TAG, "Erro validando o objeto " + field.getName(), iae);
                }

                if (ft != null) {
                    List<Field> fields = clazzFields.get(ft);

                    if (fields == null) {
                        fields = new ArrayList<Field>();
                        clazzFields.put(ft, fields);
                    }

                    fields.add(field);
                }
            }
        }

        // A kind with no fields gets an empty list stored, so repeated calls return that same
        // instance.
        List<Field> fields = clazzFields.get(fieldType);

        if (fields == null) {
            fields = new ArrayList<Field>();
            clazzFields.put(fieldType, fields);
        }

        return fields;
    }

    /**
     * Keys of each class's entry in sFields; isValid handles them in this declaration order.
     */
    private enum FieldType { REQUIRED, OPTIONAL, VALIDATABLE, LIST; }

    /**
     * Uma anotation para validar um campo utilizando alguns critérios. O uso desse parâmetro é opcional.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface UOLValidation {

        /**
         * Se o campo pode ser vazio
         * @return true se o campo pode ser vazio
         */
        boolean canBeEmpty() default false;

        /**
         * Se o campo pode ser inválido. Usado tipicamente em campos que não são obrigatórios e podem ser vazios/nulos
         */
        boolean canBeInvalid() default false;

        /**
         * Se o campo deve conter uma URL
         * @return true se o campo deve conter uma URL
         */
        boolean isUrl() default false;

        /**
         * Se o campo deve conter uma URL de web service
         * @return true se o campo deve conter uma URL de web service
         */
        boolean isWs() default false;

        /**
         * Se a lista deve remover objetos inválidos.
         * @return true se é necessário remover
         */
        boolean removeInvalid() default true;

        /**
         * Ao validar valores inteiros fazer uma validação por valor mínimo
         * @return o valor mínimo do campo
         */
        long minValue() default Long.MIN_VALUE;

        /**
         * Ao validar valores inteiros fazer uma validação por valor máximo
         * @return o valor máximo do campo
         */
        long maxValue() default Long.MAX_VALUE;
    }

    /**
     * Uma anotation para validar um campo opcional. O uso desse parâmetro é opcional.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface UOLOptionalObject {

        /**
         * Se o campo pode ser inválido
         */
        boolean canBeInvalid() default false;
    }
}
