package br.com.obnelia.tools.config;

/**
 * Informações da aplicação que o gerenciador de configurações usa.
 */
public interface IConfigurator {

    String getAppPlatform();

    String getApplicationName();

    String getAppVersion();
}
