package br.com.obnelia.tools.communication.request.exception;

/**
 * Exception padrão para a emissão de mensagens abstraídas pelos requests. Isso se faz para permitir o controle da aplicação
 * através da camada do facade. Dessa forma não há a necessidade da camada do facade de lidar com diferentes tipos de exceptions
 * gerados através dos métodos dos requests especializados
 */
@SuppressWarnings("PMD.LinguisticNaming")
public class UOLRequestException extends Exception {

	private static final long serialVersionUID = 1L;

	public UOLRequestException() {
		super();
	}

	/**
	 * Keeps the underlying error as the cause, so the facade handles one exception type and can
	 * still reach the original through getCause().
	 */
	public UOLRequestException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public UOLRequestException(String detailMessage) {
		super(detailMessage);
	}

	public UOLRequestException(Throwable throwable) {
		super(throwable);
	}

}
