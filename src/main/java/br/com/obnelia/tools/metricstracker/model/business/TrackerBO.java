package br.com.obnelia.tools.metricstracker.model.business;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;
import br.com.obnelia.tools.metricstracker.model.bean.config.MetricsConfigBean;
import br.com.obnelia.tools.metricstracker.model.bean.proxy.MetricsTrackCustomDimensionsBean;
import br.com.obnelia.tools.metricstracker.model.bean.proxy.MetricsTrackCustomMetricsBean;
import br.com.obnelia.tools.parser.util.UtilsString;

import org.apache.commons.lang3.StringUtils;

/**
 * BO de uso geral do Tracker. Contém regras de negócio comuns.
 *
 */
public class TrackerBO {

    // Appender char para separação das descrições das telas enviadas.
    public static final String APPENDER_CHAR = "_";
    // Custom Dimension 5 - Caminho da tela atual que está sendo acessada
    public static final int CD5 = 5;
    // Custom Dimension 6 - Caminho da tela atual que está sendo acessada
    public static final int CD6 = 6;
    // Custom Dimension 7 - Caminho da tela atual que está sendo acessada
    public static final int CD7 = 7;
    // Custom Dimension 8 - Caminho da tela atual que está sendo acessada
    public static final int CD8 = 8;
    // Custom Dimension 9 - Tipo da tela
    public static final int CD9 = 9;
    // Custom Dimension 11 - Título da tela
    public static final int CD11 = 11;
    // Custom Dimension 12 - Id da foto / galeria / carrossel
    public static final int CD12 = 12;
    // Custom Dimension 13 - Push chegou junto com imagem
    public static final int CD13 = 13;
    // Custom Dimension 18 - A sessão está inserida em um experimento ou não
    public static final int CD18 = 18;
    // Custom Dimension 19 - A tela está inserida em um experimento ou não
    public static final int CD19 = 19;
    // Custom Dimension 21 - Ação de filtro da listagem
    public static final int CD21 = 21;
    // Custom Metric 2 - Tempo de uso da tela
    public static final int CM2 = 2;

    /**
     * Método para gerar as dimensões personalizadas que são fixas entre as aplicações e
     * para cada envio de métrica, isto é de acordo com a configuração do TrackingConfigBean
     *
     * @param metricsConfigBean         Configurações do tracking retornadas do remote config.
     * @param baseTrackBeanSend         Objeto base para envio das dimensões personalizadas.
     * @param pDoesNotSetCustomDimensions      Se true, não irá enviar as dimensões personalizadas do projeto.
     * @return Retorna as dimensões personalizadas fixas para envio das métricas.
     */
    public MetricsTrackCustomDimensionsBean generateCustomDimensions(MetricsConfigBean metricsConfigBean, final MetricsSendTrackBaseBean baseTrackBeanSend,
                                                                      final boolean pDoesNotSetCustomDimensions) {
        MetricsTrackCustomDimensionsBean customDimensionsBean = new MetricsTrackCustomDimensionsBean();

        // CDs 5-8 - Caminho da tela atual que está sendo acessada
        // A aplicação deverá fazer um array da tela atual pra até a HOME
        // Exemplo:
        //      Tela atual: Tela 3
        //      Caminho: Tela 1 -> Tela 2 -> Tela 3
        //       [0]    -> [1]    -> [2]
        //                           ^
        // Enviamos a string:
        // Tela 1_Tela 2_Tela 3
        // para CD05- [0]
        //     CD06 - [0]_[1]
        //     CD07 - [0]_[1]_[2]
        StringBuilder screenPath = new StringBuilder();
        // Screen path, worked for screens A, B, C, D, E: CD5=A, CD6=A_B, CD7=A_B_C, D is skipped,
        // CD8=A_B_C_D_E. CD8 always holds the full path once there are four or more screens. With
        // fewer screens the higher CDs are absent, and an empty list sets none.
        int cdIndex = CD5;
        for (int i = 0; i < baseTrackBeanSend.getScreenList().size(); i++) {
            screenPath.append(UtilsString.normalize(baseTrackBeanSend.getScreenList().get(i)));
            if (cdIndex != CD8 || i == baseTrackBeanSend.getScreenList().size() - 1) {
                customDimensionsBean.putCustomDimension(String.valueOf(cdIndex), screenPath.toString());
                cdIndex += 1;
            }
            // The separator is appended after storing, so stored values never end with "_".
            screenPath.append(APPENDER_CHAR);
        }

        // CD9 - Tipo da tela
        // screenType
        if (baseTrackBeanSend.getScreenType() != null) {
            customDimensionsBean.putCustomDimension(String.valueOf(CD9), baseTrackBeanSend.getScreenType().getValue());

        }
        // CD11 - Título da tela
        // title
        if (StringUtils.isNotEmpty(baseTrackBeanSend.getTitle())) {
            customDimensionsBean.putCustomDimension(String.valueOf(CD11), baseTrackBeanSend.getTitle());
        }

        // CD12 - Id da foto / galeria / carrossel
        // photoId
        if (baseTrackBeanSend.getPhotoId() != null) {
            customDimensionsBean.putCustomDimension(String.valueOf(CD12), String.valueOf(baseTrackBeanSend.getPhotoId()));
        }

        // CD13 - Push chegou junto com imagem
        // isPushWithPhoto
        if (StringUtils.isNotBlank(baseTrackBeanSend.isPushWithPhoto())) {
            customDimensionsBean.putCustomDimension(String.valueOf(CD13), baseTrackBeanSend.isPushWithPhoto());
        }

        // CD21 - Ação de filtro da listagem
        if (StringUtils.isNotBlank(baseTrackBeanSend.getFilter())) {
            customDimensionsBean.putCustomDimension(String.valueOf(CD21), baseTrackBeanSend.getFilter());
        }

        if (baseTrackBeanSend.isInsideExperiment() != null) {
            // A null flag sets neither CD18 nor CD19. True gives "com" and false gives "sem", and
            // both CDs always get the same value.
            String experimentDescription = Boolean.TRUE.equals(baseTrackBeanSend.isInsideExperiment()) ? "com" : "sem";
            // CD18 - A sessão está inserida em um experimento ou não
            customDimensionsBean.putCustomDimension(String.valueOf(CD18), experimentDescription);
            // CD19 - A tela está inserida em um experimento ou não
            customDimensionsBean.putCustomDimension(String.valueOf(CD19), experimentDescription);
        }

        // Config base dimensions are added after the per-screen ones. They are left out when
        // pDoesNotSetCustomDimensions is true or no config is given.
        if (!pDoesNotSetCustomDimensions && metricsConfigBean != null) {
            customDimensionsBean.putCustomDimensions(metricsConfigBean.getCustomDimensionsBase());
        }

        return customDimensionsBean;
    }

    /**
     * Método para gerar as métricas personalizadas que são fixas entre as aplicações e para cada envio de métrica.
     *
     * @param baseTrackBeanSend Objeto do tracker contendo as informações base para envio das métricas.
     * @return Retorna as métricas personalizadas fixas para envio das métricas.
     */
    public MetricsTrackCustomMetricsBean generateCustomMetrics(final MetricsSendTrackBaseBean baseTrackBeanSend) {
        MetricsTrackCustomMetricsBean customMetricsBean = new MetricsTrackCustomMetricsBean();

        // CM2 - Tempo de uso da tela
        if (baseTrackBeanSend.getMetricValue() != null) {
            customMetricsBean.putCustomMetric(String.valueOf(CM2), baseTrackBeanSend.getMetricValue());
        }

        return customMetricsBean;
    }
}
