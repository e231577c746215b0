package br.com.obnelia.tools.sociallogin

import br.com.obnelia.tools.sociallogin.enums.SocialNetworkTypeEnum
import br.com.obnelia.tools.sociallogin.model.business.login.LoginBO
import br.uol.noticias.firstRun
import br.uol.noticias.leaveStart
import br.uol.noticias.showsLoginDialog
import br.uol.noticias.signOutInTheDrawer
import com.facebook.AccessToken
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.contentserver.ContentServer

/** Facebook sign-in from the web home's login dialog, on Facebook's stand-in (ShadowFacebook: its login screen and Graph). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFacebook.LoginScreen::class, ShadowFacebook.Graph::class])
class FacebookLoginTest {

    private val server = ContentServer.start(0)

    @After
    fun tearDown() {
        ShadowFacebook.sUser = null
        leaveStart()
        server.stop()
    }

    @Test
    fun signsInWithTheGraphsNameAndEmailAndSairSignsOutOfFacebook() {
        val device = firstRun(server)
        ShadowFacebook.sUser = JSONObject("""{"id": "10001", "name": "Joana Lima", "email": "joana@example.com",
            "picture": {"data": {"url": "https://example.com/joana.jpg"}}}""")

        assertTrue(device.tap("Entrar com Facebook"))

        val bean = LoginBO.getInstance().socialNetworkBean!!
        assertEquals(listOf("Joana Lima", "joana@example.com", SocialNetworkTypeEnum.FACEBOOK), listOf(bean.name, bean.email, bean.type))
        assertTrue(LoginBO.getInstance().isValid)
        assertFalse(device.showsLoginDialog())

        device.signOutInTheDrawer()
        assertNull(AccessToken.getCurrentAccessToken())
        assertFalse(LoginBO.getInstance().isValid)
        assertTrue(device.showsLoginDialog())
    }

    @Test
    fun aCancelledSignInLeavesTheUserSignedOutWithTheDialogStillOffered() {
        val device = firstRun(server)

        assertTrue(device.tap("Entrar com Facebook"))

        assertNull(AccessToken.getCurrentAccessToken())
        assertNull(LoginBO.getInstance().socialNetworkBean)
        assertFalse(LoginBO.getInstance().isValid)
        assertTrue(device.showsLoginDialog())
    }
}
