package br.com.obnelia.tools.parser.gson;

import br.com.obnelia.tools.parser.util.UtilsString;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Classe util para validar campos {@link RequiredField} e
 * {@link OptionalField}.
 *
 */
public final class ParserValidator {

	/**
	 * Valida campos {@link RequiredField} para valores do tipo <tt>String</tt>,
	 * <tt>Boolean</tt>, <tt>Integer</tt>, <tt>Long</tt>, <tt>Float</tt> e
	 * <tt>Double</tt>.</br></br>
	 * <i> 
	 * <b>Regras gerais de validação:</b></br>
	 * - Campos do tipo <tt>String</tt> não podem ser em branco;</br>
	 * - Campos do tipo <tt>Boolean</tt> não podem ser <tt>null</tt>;</br>
	 * - Campos do tipo <tt>Integer</tt> não podem estar fora do intervalo
	 * <tt>Integer.MIN_VALUE</tt> a <tt>Integer.MAX_VALUE</tt>;</br>
	 * - Campos dos tipos <tt>Long</tt>, <tt>Float</tt> e <tt>Double</tt> não podem
	 * estar fora do intervalo <tt>Long.MIN_VALUE</tt> a <tt>Long.MAX_VALUE</tt>.
	 * </i>
	 * 
	 * 
	 * @param field
	 *            Campo a ser validado.
	 * @return <tt>true</tt> se o campo for válido; <tt>false</tt> caso contrário.
	 */
	public static boolean isValid(RequiredField<?> field) {
		// URL, web-service and blank-allowed options are off, and the range is the whole long
		// range. A String must therefore be non-blank. A Double of 1e19 or NaN still fails, and an
		// Integer always passes.
		return ParserValidator.isValid(field, false, false, false, Long.MIN_VALUE, Long.MAX_VALUE);
	}

	/**
	 * Valida campos {@link RequiredField} para valores do tipo <tt>String</tt> para URL.</br>
	 * Para mais informações, consultar os métodos:</br>
	 *  - {@link #isValid(RequiredField, boolean, boolean, boolean, long, long)};</br>
	 *  - {@link #isValid(RequiredField)}.</br>
	 * 
	 * 
	 * @param field Campo a ser validado.
	 * @param isUrl Indica que o campo do tipo <tt>String</tt> é uma URL.
	 * @return <tt>true</tt> se o campo for válido; <tt>false</tt> caso contrário.
	 */
	public static boolean isValid(RequiredField<String> field, boolean isUrl) {
		return ParserValidator.isValid(field, isUrl, false, false, Long.MIN_VALUE, Long.MAX_VALUE);
	}

	/**
	 * Valida campos {@link RequiredField} para valores do tipo <tt>String</tt> para URL e segundo o padrão web segura.</br>
	 * Para mais informações, consultar os métodos:</br>
	 *  - {@link #isValid(RequiredField, boolean, boolean, boolean, long, long)};</br>
	 *  - {@link #isValid(RequiredField)}.</br>
	 * 
	 * 
	 * @param field Campo a ser validado.
	 * @param isUrl Indica que o campo do tipo <tt>String</tt> é uma URL.
	 * @param isWs Indica que o campo do tipo <tt>String</tt> é um web service.
	 * @return <tt>true</tt> se o campo for válido; <tt>false</tt> caso contrário.
	 */
	public static boolean isValid(RequiredField<String> field, boolean isUrl, boolean isWs) {
		return ParserValidator.isValid(field, isUrl, isWs, false, Long.MIN_VALUE, Long.MAX_VALUE);
	}
	
	/**
	 * Valida campos {@link RequiredField} para valores do tipo <tt>String</tt>, confirmando
	 * se o campo poderá ser em branco.</br>
	 * Para mais informações, consultar os métodos:</br>
	 *  - {@link #isValid(RequiredField, boolean, boolean, boolean, long, long)};</br>
	 *  - {@link #isValid(RequiredField)}.</br>
	 * 
	 * 
	 * @param field Campo a ser validado.
	 * @param isUrl Indica que o campo do tipo <tt>String</tt> é uma URL.
	 * @param isWs Indica que o campo do tipo <tt>String</tt> é um web service.
	 * @param canBeEmpty Indica se o campo do tipo <tt>String</tt> pode ser em branco.
	 * @return <tt>true</tt> se o campo for válido; <tt>false</tt> caso contrário.
	 */
	public static boolean isValid(RequiredField<String> field, boolean isUrl, boolean isWs, boolean canBeEmpty) {
		return ParserValidator.isValid(field, isUrl, isWs, canBeEmpty, Long.MIN_VALUE, Long.MAX_VALUE);
	}

	/**
	 * Valida campos {@link RequiredField} para valores segundo. É considerado também
	 * um <i>valor mínimo</i> (<tt>minValue</tt>).</br>
	 * Para mais informações, consultar os métodos:</br>
	 *  - {@link #isValid(RequiredField, boolean, boolean, boolean, long, long)};</br>
	 *  - {@link #isValid(RequiredField)}.</br>
	 * 
	 * 
	 * @param field Campo a ser validado.
	 * @param minValue Indica o valor mínimo permitido para ser um campo válido.
	 * @return <tt>true</tt> se o campo for válido; <tt>false</tt> caso contrário.
	 */
	public static boolean isValid(RequiredField<?> field, long minValue) {
		// The range applies only to numeric values. String, Boolean and Date values ignore
		// minValue.
		return ParserValidator.isValid(field, false, false, false, minValue, Long.MAX_VALUE);
	}
	
	/**
	 * Valida campos {@link RequiredField} para valores segundo. É considerado também
	 * um <i>valor mínimo</i> (<tt>minValue</tt>).</br>
	 * Para mais informações, consultar os métodos:</br>
	 *  - {@link #isValid(RequiredField, boolean, boolean, boolean, long, long)};</br>
	 *  - {@link #isValid(RequiredField)}.</br>
	 * 
	 * 
	 * @param field Campo a ser validado.
	 * @param minValue Indica o valor mínimo permitido para ser um campo válido.
	 * @return <tt>true</tt> se o campo for válido; <tt>false</tt> caso contrário.
	 */
	public static boolean isValid(RequiredField<?> field, int minValue) {
		// The int bound widens to long, so the result matches the long overload.
		return ParserValidator.isValid(field, false, false, false, minValue, Long.MAX_VALUE);
	}
	
	/**
	 * Valida campos {@link RequiredField} para valores segundo. É considerado também
	 * um <i>valor mínimo</i> e um <i>valor máximo</i> (<tt>minValue</tt>, <tt>maxValue</tt>).</br>
	 * Para mais informações, consultar os métodos:</br>
	 *  - {@link #isValid(RequiredField, boolean, boolean, boolean, long, long)};</br>
	 *  - {@link #isValid(RequiredField)}.</br>
	 * 
	 * 
	 * @param field Campo a ser validado.
	 * @param minValue Indica o valor mínimo permitido para ser um campo válido.
	 * @param maxValue Indica o valor máximo permitido para ser um campo válido.
	 * @return <tt>true</tt> se o campo for válido; <tt>false</tt> caso contrário.
	 */
	public static boolean isValid(RequiredField<?> field, long minValue, long maxValue) {
		// If minValue is greater than maxValue, every numeric value is invalid. String, Boolean
		// and Date values are not affected.
		return ParserValidator.isValid(field, false, false, false, minValue, maxValue);
	}
	
	/**
	 * Valida campos {@link RequiredField} para valores segundo. É considerado também
	 * um <i>valor mínimo</i> e um <i>valor máximo</i> (<tt>minValue</tt>, <tt>maxValue</tt>).</br>
	 * Para mais informações, consultar os métodos:</br>
	 *  - {@link #isValid(RequiredField, boolean, boolean, boolean, long, long)};</br>
	 *  - {@link #isValid(RequiredField)}.</br>
	 * 
	 * 
	 * @param field Campo a ser validado.
	 * @param minValue Indica o valor mínimo permitido para ser um campo válido.
	 * @param maxValue Indica o valor máximo permitido para ser um campo válido.
	 * @return <tt>true</tt> se o campo for válido; <tt>false</tt> caso contrário.
	 */
	public static boolean isValid(RequiredField<?> field, int minValue, int maxValue) {
		return ParserValidator.isValid(field, false, false, false, minValue, maxValue);
	}
	
	/**
	 * Valida campos {@link RequiredField} com todas as opções de validação.
	 */
	public static boolean isValid(RequiredField<?> field, boolean isUrl, boolean isWs, boolean canBeEmpty, long minValue, long maxValue) {
		// canBeInvalid is fixed to false, so a required String with isUrl set must always pass the
		// URL check. A null field or null value is invalid.
		return ParserValidator.validateField(field, isUrl, isWs, canBeEmpty, false, minValue, maxValue);
	}
	
	/**
	 * Valida campos {@link RequiredField} com todas as opções de validação.
	 */
	public static boolean isValid(RequiredField<?> field, boolean isUrl, boolean isWs, boolean canBeEmpty, int minValue, int maxValue) {
		// Widening int to long loses nothing, so this gives the same result as the long overload.
		return ParserValidator.validateField(field, isUrl, isWs, canBeEmpty, false, (long) minValue, (long) maxValue);
	}
	
	/**
	 * Valida campos {@link OptionalField} para valores do tipo <tt>String</tt>,
	 * <tt>Boolean</tt>, <tt>Integer</tt>, <tt>Long</tt>, <tt>Float</tt> e
	 * <tt>Double</tt>.</br></br>
	 * <i>
	 * - Regras gerais de validação: Verifica se tal objeto {@link OptionalField}
	 * poderá ser nulo. Se não for nulo, segue as mesmas validações do caso
	 * obrigatório (RequiredField).
	 * </i>
	 * 
	 * 
	 * @param field
	 *            Campo a ser validado.
	 * @return <tt>true</tt> se o campo for válido; <tt>false</tt> caso contrário.
	 */
	public static boolean isValid(OptionalField<?> field) {
		// Because canBeInvalid is false, an OptionalField object whose value is null is invalid.
		// Only a null field reference passes without checks.
		return ParserValidator.isValid(field, false, false, false, false, Long.MIN_VALUE, Long.MAX_VALUE);
	}

	/**
	 * Valida campos {@link OptionalField} para valores do tipo <tt>String</tt>,
	 * <tt>Boolean</tt>, <tt>Integer</tt>, <tt>Long</tt>, <tt>Float</tt> e
	 * <tt>Double</tt> para URL. </br>
	 * Para mais informações, consultar os métodos: <tt>isValid(field)</tt>,
	 * <tt>isValid(field, isUrl, canBeEmpty)</tt>
	 * 
	 * @param field
	 *            Campo a ser validado.
	 * @param isUrl
	 *            Indica que o campo do tipo <tt>String</tt> é uma URL.
	 * @return <tt>true</tt> se o campo for válido; <tt>false</tt> caso contrário.
	 */
	public static boolean isValid(OptionalField<?> field, boolean isUrl) {
		return ParserValidator.isValid(field, isUrl, false, false, false, Long.MIN_VALUE, Long.MAX_VALUE);

	}

	/**
	 * Valida campos {@link OptionalField} para valores do tipo <tt>String</tt>,
	 * <tt>Boolean</tt>, <tt>Integer</tt>, <tt>Long</tt>, <tt>Float</tt> e
	 * <tt>Double</tt> para URL, segundo web seguro. </br>
	 * Para mais informações, consultar os métodos: <tt>isValid(field)</tt>, 
	 * <tt>isValid(field, isUrl, canBeEmpty)</tt> 
	 * <tt>isValid(field, isUrl, isWs, canBeEmpty)</tt> 
	 * 
	 * 
	 * @param field
	 *            Campo a ser validado.
	 * @param isUrl
	 *            Indica que o campo do tipo <tt>String</tt> é uma URL.
	 * @param isWs
	 *            Indica que o campo do tipo <tt>String</tt> é um web service.

	 * @return <tt>true</tt> se o campo for válido; <tt>false</tt> caso contrário.
	 */
	public static boolean isValid(OptionalField<?> field, boolean isUrl, boolean isWs) {
		return ParserValidator.isValid(field, isUrl, isWs, false, false, Long.MIN_VALUE, Long.MAX_VALUE);
	}
	
	/**
	 * Valida campos {@link OptionalField} para valores do tipo <tt>String</tt>,
	 * <tt>Boolean</tt>, <tt>Integer</tt>, <tt>Long</tt>, <tt>Float</tt> e
	 * <tt>Double</tt>, confirmando se o campo poderá ser em branco ou inválido. </br>
	 * Para mais informações, consultar os métodos: <tt>isValid(field)</tt>, 
	 * <tt>isValid(field, isUrl, canBeEmpty)</tt> 
	 * <tt>isValid(field, isUrl, isWs, canBeEmpty)</tt> 
	 * 
	 * 
	 * @param field
	 *            Campo a ser validado.
	 * @param isUrl
	 *            Indica que o campo do tipo <tt>String</tt> é uma URL.
	 * @param isWs
	 *            Indica que o campo do tipo <tt>String</tt> é um web service.
	 * @param canBeEmpty
	 * 				Indica se o campo do tipo <tt>String</tt> pode ser em branco.
	 * @param canBeInvalid
	 * 				Indica que o campo pode ser inválido.
	 * @return <tt>true</tt> se o campo for válido; <tt>false</tt> caso contrário.
	 */
	public static boolean isValid(OptionalField<?> field, boolean isUrl, boolean isWs, boolean canBeEmpty, boolean canBeInvalid) {
		return ParserValidator.isValid(field, isUrl, isWs, canBeEmpty, canBeInvalid, Long.MIN_VALUE, Long.MAX_VALUE);
	}

	/**
	 * Valida campos {@link OptionalField} para valores segundo. É considerado também
	 * um <i>valor mínimo</i> (<tt>minValue</tt>).</br>
	 * Para mais informações, consultar os métodos:</br>
	 *  - {@link #isValid(OptionalField, boolean, boolean, boolean, boolean, long, long)};</br>
	 *  - {@link #isValid(OptionalField)}.</br>
	 * 
	 * 
	 * @param field Campo a ser validado.
	 * @param minValue Indica o valor mínimo permitido para ser um campo válido.
	 * 
	 * @return <tt>true</tt> se o campo for válido; <tt>false</tt> caso contrário.
	 */
	public static boolean isValid(OptionalField<?> field, long minValue) {
		return ParserValidator.isValid(field, false, false, false, false, minValue, Long.MAX_VALUE);
	}
	
	/**
	 * Valida campos {@link OptionalField} para valores segundo. É considerado também
	 * um <i>valor mínimo</i> (<tt>minValue</tt>).</br>
	 * Para mais informações, consultar os métodos:</br>
	 *  - {@link #isValid(OptionalField, boolean, boolean, boolean, boolean, long, long)};</br>
	 *  - {@link #isValid(OptionalField)}.</br>
	 * 
	 * 
	 * @param field Campo a ser validado.
	 * @param minValue Indica o valor mínimo permitido para ser um campo válido.
	 * 
	 * @return <tt>true</tt> se o campo for válido; <tt>false</tt> caso contrário.
	 */
	public static boolean isValid(OptionalField<?> field, int minValue) {
		return ParserValidator.isValid(field, false, false, false, false, minValue, Long.MAX_VALUE);
	}
	
	/**
	 * Valida campos {@link OptionalField} para valores segundo. É considerado também
	 * um <i>valor mínimo</i> e um <i>valor máximo</i> (<tt>minValue</tt>, <tt>maxValue</tt>).</br>
	 * Para mais informações, consultar os métodos:</br>
	 *  - {@link #isValid(OptionalField, boolean, boolean, boolean, boolean, long, long)};</br>
	 *  - {@link #isValid(OptionalField)}.</br>
	 * 
	 * 
	 * @param field Campo a ser validado.
	 * @param minValue Indica o valor mínimo permitido para ser um campo válido.
	 * @param maxValue Indica o valor máximo permitido para ser um campo válido.
	 * @return <tt>true</tt> se o campo for válido; <tt>false</tt> caso contrário.
	 */
	public static boolean isValid(OptionalField<?> field, long minValue, long maxValue) {
		return ParserValidator.isValid(field, false, false, false, false, minValue, maxValue);
	}
	
	/**
	 * Valida campos {@link OptionalField} para valores segundo. É considerado também
	 * um <i>valor mínimo</i> e um <i>valor máximo</i> (<tt>minValue</tt>, <tt>maxValue</tt>).</br>
	 * Para mais informações, consultar os métodos:</br>
	 *  - {@link #isValid(OptionalField, boolean, boolean, boolean, boolean, long, long)};</br>
	 *  - {@link #isValid(OptionalField)}.</br>
	 * 
	 * 
	 * @param field Campo a ser validado.
	 * @param minValue Indica o valor mínimo permitido para ser um campo válido.
	 * @param maxValue Indica o valor máximo permitido para ser um campo válido.
	 * @return <tt>true</tt> se o campo for válido; <tt>false</tt> caso contrário.
	 */
	public static boolean isValid(OptionalField<?> field, int minValue, int maxValue) {
		return ParserValidator.isValid(field, false, false, false, false, (long) minValue, (long) maxValue);
	}
	
	/**
	 * Valida campos {@link OptionalField} com todas as opções de validação.
	 * Campos nulos são válidos.
	 */
	public static boolean isValid(OptionalField<?> field, boolean isUrl, boolean isWs, boolean canBeEmpty, boolean canBeInvalid, long minValue, long maxValue) {
		// Checks run in this order. A null field passes outright, and a null value passes only
		// with canBeInvalid. Any other value gets the same checks as a required field, except that
		// canBeInvalid also lets a malformed URL through.
		return (field == null )
			   || (field.getValue() == null && canBeInvalid )
			   || (field.getValue() != null && ParserValidator.validateField(field, isUrl, isWs, canBeEmpty, canBeInvalid, minValue, maxValue));
	}
	
	/**
	 * Valida campos {@link OptionalField} com todas as opções de validação.
	 * Campos nulos são válidos.
	 */
	public static boolean isValid(OptionalField<?> field, boolean isUrl, boolean isWs, boolean canBeEmpty, boolean canBeInvalid, int minValue, int maxValue) {
		return (field == null )
			   || (field.getValue() == null && canBeInvalid )
			   || (field.getValue() != null && ParserValidator.validateField(field, isUrl, isWs, canBeEmpty, canBeInvalid, (long) minValue, (long) maxValue));
	}


	
	
	/**
	 * Dispatches on the runtime type of the value. A value of any type not listed, such as a List
	 * or a nested bean, is always invalid. Boolean and Date ignore the range. isUrl, isWs,
	 * canBeEmpty and canBeInvalid affect only Strings.
	 */
	private static boolean validateField(UOLField<?> field, Boolean isUrl, Boolean isWs, Boolean canBeEmpty, 
			Boolean canBeInvalid, Long minValue, Long maxValue) {
		boolean ret = false;
		if ( field != null && field.getValue() != null ) {
			if ( field.getValue() instanceof String ) {
				ret = ParserValidator.isValid((String) field.getValue(), isUrl, isWs, canBeEmpty, canBeInvalid);
			} else if ( field.getValue() instanceof Boolean ) {
				ret = ParserValidator.isValid((Boolean) field.getValue());
			} else if ( field.getValue() instanceof Integer ) {
				ret = ParserValidator.isValid((Integer) field.getValue(), minValue, maxValue);
			} else if ( field.getValue() instanceof Long ) {
				ret = ParserValidator.isValid((Long) field.getValue(), minValue, maxValue);
			} else if ( field.getValue() instanceof Double ) {
				ret = ParserValidator.isValid((Double) field.getValue(), minValue, maxValue);
			} else if ( field.getValue() instanceof Float ) {
				ret = ParserValidator.isValid((Float) field.getValue(), minValue, maxValue);
			} else if (field.getValue() instanceof Date ) {
				ret = ParserValidator.isValid((Date) field.getValue());
			} else if (field.getValue() instanceof BigDecimal ) {
				ret = ParserValidator.isValid((BigDecimal) field.getValue(), minValue, maxValue);
			}
		}
		
		return ret;
	}
	

	/**
	 * Faz a validação do valor <tt>Boolean</tt> passado como parâmetro.
	 * 
	 * 
	 * @param field
	 *            Campo a ser validado.
	 * @return <tt>true</tt> se o campo for válido; <tt>false</tt> caso contrário.
	 */
	public static boolean isValid(Boolean field) {
		boolean ret = false;

		if (field != null) {
			ret = true;
		}

		return ret;
	}

	/**
	 * Faz a validação do valor <tt>Integer</tt> passado como parâmetro.
	 * 
	 * 
	 * @param field
	 *            Campo a ser validado.
	 * @return <tt>true</tt> se o campo for válido; <tt>false</tt> caso contrário.
	 */
	public static boolean isValid(Integer field, long minValue, long maxValue) {
		boolean ret = false;

		// Narrows the bounds to the int range, e.g. the default Long.MIN_VALUE becomes
		// Integer.MIN_VALUE. A minValue above Integer.MAX_VALUE is left unchanged and rejects
		// every Integer.
		if (minValue < Integer.MIN_VALUE) {
			minValue = (long) Integer.MIN_VALUE;
		}
		if (maxValue > Integer.MAX_VALUE) {
			maxValue = (long) Integer.MAX_VALUE;
		}
		// The Integer unboxes to int and widens to long for the comparison, so there is no
		// overflow.
		if (field != null && field >= minValue && field <= maxValue) {
			ret = true;
		}

		return ret;
	}

	/**
	 * Faz a validação do valor <tt>Long</tt> passado como parâmetro.
	 * 
	 * 
	 * @param field
	 *            Campo a ser validado.
	 * @return <tt>true</tt> se o campo for válido; <tt>false</tt> caso contrário.
	 */
	public static boolean isValid(Long field, long minValue, long maxValue) {
		boolean ret = false;
		if (field != null && field >= minValue && field <= maxValue) {
			ret = true;
		}

		return ret;
	}

	/**
	 * Faz a validação do valor <tt>Double</tt> passado como parâmetro.
	 * 
	 * 
	 * @param field
	 *            Campo a ser validado.
	 * @return <tt>true</tt> se o campo for válido; <tt>false</tt> caso contrário.
	 */
	public static boolean isValid(Double field, long minValue, long maxValue) {
		boolean ret = false;
		// The long bounds are converted to double for the comparison. NaN fails both comparisons
		// and is invalid. Near the limits the conversion rounds: Long.MAX_VALUE becomes 2^63, so a
		// Double equal to 2^63 passes.
		if (field != null && field >= minValue && field <= maxValue) {
			ret = true;
		}

		return ret;
	}

	/**
	 * Faz a validação do valor <tt>Float</tt> passado como parâmetro.
	 * 
	 * 
	 * @param field
	 *            Campo a ser validado.
	 * @return <tt>true</tt> se o campo for válido; <tt>false</tt> caso contrário.
	 */
	public static boolean isValid(Float field, long minValue, long maxValue) {
		boolean ret = false;
		// Here the long bounds are converted to float, which rounds sooner. For example, a bound
		// of 16777217 becomes 16777216. NaN is invalid.
		if (field != null && field >= minValue && field <= maxValue) {
			ret = true;
		}

		return ret;
	}

	/**
	 * Faz a validação do valor {@link BigDecimal} passado como parâmetro.
	 * 
	 * 
	 * @param field
	 *            Campo a ser validado.
	 * @return <tt>true</tt> se o campo for válido; <tt>false</tt> caso contrário.
	 */
	public static boolean isValid(BigDecimal field, long minValue, long maxValue) {
		boolean ret = false;
		if (field != null && (field.compareTo(BigDecimal.valueOf(minValue)) >= 0) && (field.doubleValue() <= maxValue)) {
			ret = true;
		}

		return ret;
	}
	
	/**
	 * Faz a validação do valor {@link Date} passado como parâmetro. Neste momento,
	 * somente faz a validação de se o objeto é nulo ou não.
	 * 
	 * 
	 * @param field
	 *            Campo a ser validado.
	 * @return <tt>true</tt> se o campo for válido; <tt>false</tt> caso contrário.
	 */
	public static boolean isValid(Date field) {
		// Only null is rejected; every Date value counts as valid.
		boolean ret = false;

		if (field != null) {
			ret = true;
		}

		return ret;
	}

	/**
	 * Faz a validação do valor <tt>String</tt> passado como parâmetro.
	 * 
	 * 
	 * @param field
	 *            Campo a ser validado.
	 * @return <tt>true</tt> se o campo for válido; <tt>false</tt> caso contrário.
	 */
	public static boolean isValid(String field, boolean isUrl, boolean isWs, boolean canBeEmpty, boolean canBeInvalid) {
		// A null String is always invalid, whatever the flags say.
		boolean ret = false;

		if (field != null) {
			ret = true;
			// canBeInvalid skips only the URL check. The web-service and blank checks still apply.
			if (isUrl && !canBeInvalid) {
				// Using &= runs every enabled check even after one has failed. The result is true
				// only if all of them pass.
				ret &= UtilsString.isUrlValid(field);
			}
			if (isWs) {
				ret &= UtilsString.isWsValid(field);
			}
			if (!canBeEmpty) {
				// isBlank rejects the empty string and whitespace-only text such as "  ".
				ret &= !StringUtils.isBlank(field);
			}
		}

		return ret;
	}
	
	public static boolean isValid(Validatable field) {
		// A null object is invalid. Otherwise the result is the object's own isValid().
		boolean ret = false;
		
		if( field != null && field.isValid() ) {
			ret = true;
		}
		
		return ret;
	}
	
	public static boolean isOptionalValid(Validatable field) {
		// Null counts as valid. A non-null object must pass its own isValid().
		boolean isValid = true;
		
		if( field == null || ParserValidator.isValid(field) ) {
			isValid = true;
		} else {
			isValid = false;
		}
		
		return isValid;
	}
	
	/**
	 * Check if a list is valid or not.
	 * @param field
	 *           List to be checked.
	 * @param canBeEmpty
	 *           Indicate if an empty list can be valid.
	 * @param removeInvalid
	 *           Indicate if invalid items should be removed from list.
	 * @return true if list is valid; false otherwise.
	 */
    public static boolean isListValid(List<? extends Validatable> field, boolean canBeEmpty, boolean removeInvalid) {
        // A null list passes only with canBeEmpty. With removeInvalid, the list is changed in
        // place: invalid items are removed, and the list passes if any item remains or canBeEmpty
        // is set. Without removeInvalid, the list is left untouched and must be non-empty with
        // every item valid; in that mode canBeEmpty only matters for a null list.
        boolean ret = false;

        if( field != null ) {
            // When removeInvalid is true, this call mutates the caller's list. The list must
            // therefore support Iterator.remove, or an UnsupportedOperationException is thrown.
            boolean hasValidItems = hasValidItems(field, removeInvalid);

            if( removeInvalid && (canBeEmpty || hasValidItems) ) {
                // List has been checked succesfully and removed all invalid items
                ret = true;
            } else if( !removeInvalid && hasValidItems ) {
                // List has valid items
                ret = true;
            }
        } else if( canBeEmpty ) {
            ret = true;
        }

        return ret;
    }

    /**
     * Check if a list has valid items.
     * @param field
     *           List to be checked.
     * @param removeInvalid
     *           Indicate if invalid items should be removed from list or
     *           only check if has valid items.
     * @return true if list has at least one valid item and, when invalid items
     *         are not to be removed, no invalid item. False otherwise.
     */
    private static boolean hasValidItems( List<? extends Validatable> field, boolean removeInvalid ) {
	    // Returns false for an empty list. Without removeInvalid, the scan stops at the first null
	    // or invalid item and returns false.
	    boolean hasValidItems = false;

        if( field != null ) {
            Iterator<? extends Validatable> iterator = field.iterator();

            while( iterator.hasNext() ) {
                Validatable item = iterator.next();

                if( item != null && item.isValid() ) {
                    // Field has at least one valid item
                    hasValidItems = true;
                } else {
                    if( removeInvalid ) {
                        // Removal goes through the iterator because removing through the list
                        // during iteration would throw ConcurrentModificationException.
                        iterator.remove();
                    } else {
                        // Stop search and return false because
                        // option is not to remove items and
                        // an invalid item was found
                        return false;
                    }
                }
            }
        }

        return hasValidItems;
    }

    /**
     * Check if a list of strings is valid or not.
     * @param field
     *           List to be checked.
     * @param canBeEmpty
     *           Indicate if an empty list can be valid.
     * @return true if list is valid; false otherwise.
     */
    public static boolean isStringListValid(List<String> field, boolean canBeEmpty, boolean removeInvalid) {
        // Uses the same rules as isListValid. An item is valid when it is a non-blank String; no
        // URL or web-service check is applied to it.
        boolean ret = false;

        if( field != null ) {
            boolean hasValidItems = hasValidStringItems(field, removeInvalid);

            if( removeInvalid && (canBeEmpty || hasValidItems) ) {
                // List has been checked succesfully and removed all invalid items
                ret = true;
            } else if( !removeInvalid && hasValidItems ) {
                // List has valid items
                ret = true;
            }
        } else if( canBeEmpty ) {
            ret = true;
        }

        return ret;
    }

    /**
     * Check if a list of Strings has valid items.
     * @param field
     *           List to be checked.
     * @param removeInvalid
     *           Indicate if invalid items should be removed from list or
     *           only check if has valid items.
     * @return true if list has at least one valid item and, when invalid items
     *         are not to be removed, no invalid item. False otherwise.
     */
    private static boolean hasValidStringItems( List<String> field, boolean removeInvalid ) {
        boolean hasValidItems = false;

        if( field != null ) {
            Iterator<String> iterator = field.iterator();

            while( iterator.hasNext() ) {
                String item = iterator.next();

                // This matches the default String rules: non-null and not blank, so " " is removed
                // or rejected.
                if( item != null && ParserValidator.isValid(item, false, false, false, false) ) {
                    // Field has at least one valid item
                    hasValidItems = true;
                } else {
                    if( removeInvalid ) {
                        iterator.remove();
                    } else {
                        // Stop search and return false because
                        // option is not to remove items and
                        // an invalid item was found
                        return false;
                    }
                }
            }
        }

        return hasValidItems;
    }

    /**
     * Check if a list of integers is valid or not.
     * @param field
     *           List to be checked.
     * @param canBeEmpty
     *           Indicate if an empty list can be valid.
     * @return true if list is valid; false otherwise.
     */
    public static boolean isIntegerListValid(List<Integer> field, boolean canBeEmpty, boolean removeInvalid, long minValue, long maxValue) {
        // Uses the same rules as isListValid. Each item is checked against minValue and maxValue
        // the same way as isValid(Integer, long, long).
        boolean ret = false;

        if( field != null ) {
            boolean hasValidItems = hasValidIntegerItems(field, removeInvalid, minValue, maxValue);

            if( removeInvalid && (canBeEmpty || hasValidItems) ) {
                // List has been checked succesfully and removed all invalid items
                ret = true;
            } else if( !removeInvalid && hasValidItems ) {
                // List has valid items
                ret = true;
            }
        } else if( canBeEmpty ) {
            ret = true;
        }

        return ret;
    }

    /**
     * Check if a list of Integers has valid items.
     * @param field
     *           List to be checked.
     * @param removeInvalid
     *           Indicate if invalid items should be removed from list or
     *           only check if has valid items.
     * @return true if list has at least one valid item and, when invalid items
     *         are not to be removed, no invalid item. False otherwise.
     */
    private static boolean hasValidIntegerItems( List<Integer> field, boolean removeInvalid, long minValue, long maxValue ) {
        boolean hasValidItems = false;

        if( field != null ) {
            Iterator<Integer> iterator = field.iterator();

            while( iterator.hasNext() ) {
                Integer item = iterator.next();

                // Each item gets the same int-range narrowing of the bounds as a single Integer
                // field. A null item counts as invalid.
                if( item != null && ParserValidator.isValid(item, minValue, maxValue) ) {
                    // Field has at least one valid item
                    hasValidItems = true;
                } else {
                    if( removeInvalid ) {
                        iterator.remove();
                    } else {
                        // Stop search and return false because
                        // option is not to remove items and
                        // an invalid item was found
                        return false;
                    }
                }
            }
        }

        return hasValidItems;
    }
	
	/**
	 * Holds only static methods, so no instances are created.
	 */
	private ParserValidator() {
		
	}
}
