/*
 * About card with no data, tagged only with the PRIVACY_POLICY type.
 */
package br.uol.noticias.model.bean.about

class PrivacyPolicyBean : AboutCard(Type.PRIVACY_POLICY)
