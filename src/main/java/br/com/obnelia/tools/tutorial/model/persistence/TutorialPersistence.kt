/*
 * Contract for storing whether the tutorial was shown and its version.
 */
package br.com.obnelia.tools.tutorial.model.persistence

interface TutorialPersistence {

    var firstTutorialShown: Boolean
    var tutorialVersion: String?
}
