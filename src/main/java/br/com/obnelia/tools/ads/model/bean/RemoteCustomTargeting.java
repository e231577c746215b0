package br.com.obnelia.tools.ads.model.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Resposta do serviço de custom targeting remoto: {"data": {"chave": "valor", ...}}.
 */
public class RemoteCustomTargeting implements Serializable {

    private static final long serialVersionUID = 1L;

    private HashMap<String, String> data = new HashMap<>();

    public HashMap<String, String> getData() {
        return data;
    }

    public void setData(final HashMap<String, String> data) {
        this.data = data != null ? data : new HashMap<String, String>();
    }
}
