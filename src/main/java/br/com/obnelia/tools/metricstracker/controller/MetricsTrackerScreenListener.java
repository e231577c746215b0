package br.com.obnelia.tools.metricstracker.controller;

import java.util.List;

/**
 * Quem conhece o caminho de telas até a tela atual (a activity, ou quem monta o caminho de uma tela
 * aberta por ela). O manager envia esse caminho nas dimensões personalizadas 5 a 8.
 */
public interface MetricsTrackerScreenListener {

    /**
     * @return As telas, da primeira até a atual.
     */
    List<String> getScreenList();
}
