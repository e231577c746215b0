package br.com.obnelia.tools.sociallogin

import br.com.obnelia.tools.ads.ShadowGoogleApiAvailability
import br.com.obnelia.tools.sociallogin.enums.SocialNetworkTypeEnum
import br.com.obnelia.tools.sociallogin.model.business.login.LoginBO
import br.uol.noticias.firstRun
import br.uol.noticias.leaveStart
import br.uol.noticias.showsLoginDialog
import br.uol.noticias.signOutInTheDrawer
import com.google.android.gms.auth.api.signin.GoogleSignIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.contentserver.ContentServer

/**
 * Google sign-in from the web home's login dialog: play-services-auth's sign-in screen asks the device's Google Play
 * services (ShadowGoogleApiAvailability) and account chooser (GoogleAccountChooser) for the account.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiAvailability::class])
class GoogleLoginTest {

    private val server = ContentServer.start(0)

    @After
    fun tearDown() {
        leaveStart()
        server.stop()
    }

    @Test
    fun signsInWithThePickedAccountAndSairSignsOutOfGoogle() {
        val device = firstRun(server)
        GoogleAccountChooser.pick("Maria Silva", "maria@example.com", "https://example.com/maria.jpg")

        assertTrue(device.tap("Entrar com Google"))

        val bean = LoginBO.getInstance().socialNetworkBean!!
        assertEquals(listOf("Maria Silva", "maria@example.com", SocialNetworkTypeEnum.GOOGLE), listOf(bean.name, bean.email, bean.type))
        assertTrue(LoginBO.getInstance().isValid)
        assertFalse(device.showsLoginDialog())

        device.signOutInTheDrawer()
        assertNull(GoogleSignIn.getLastSignedInAccount(RuntimeEnvironment.getApplication()))
        assertFalse(LoginBO.getInstance().isValid)
        assertTrue(device.showsLoginDialog())
    }
}
