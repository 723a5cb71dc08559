/*
 * Tests entry to and exit from the application through full MVC requests: login outcomes per
 * account type, logout and the start page clearing the session, password change, and the security
 * filter's redirects. Each test logs in with entrar, which posts the login form on a fresh
 * MockHttpSession and returns it. Later requests reuse that session so they run as that user. The
 * base class is transactional, so the password change made here is undone after each test.
 */
package edu.garvenex.grp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Accés: entrada i sortida, canvi de contrasenya, filtre de seguretat i menús.
 */
class AccesTest extends ProvaWeb {

	/**
	 * Visiting the start page while logged in must remove both attributes that login stores,
	 * usuari and tipusUsuari, so the session no longer carries the previous identity.
	 */
	@Test
	void paginaIniciEsborraLaSessio() throws Exception {
		MockHttpSession sessio = entrar("admin", "admin");
		mvc.perform(get("/acces/ini").session(sessio))
				.andExpect(view().name("login"))
				.andExpect(mostra("action=\"/acces/login\""));
		assertNull(sessio.getAttribute("usuari"));
		assertNull(sessio.getAttribute("tipusUsuari"));
	}

	/**
	 * The view name alone would not show that the right menu was built, so each check also looks
	 * for a link that only that role's menu contains. The crew account is checked through its
	 * session attributes instead, where the type is stored in upper case.
	 */
	@Test
	void cadaUsuariEntraAlSeuMenu() throws Exception {
		mvc.perform(login("admin", "admin"))
				.andExpect(view().name("menuAdministrador")).andExpect(mostra("/menuAdministrador/seleccioEmpleat"));
		mvc.perform(login("planificador", "planificador"))
				.andExpect(view().name("menuPlanificador")).andExpect(mostra("/menuPlanificador/assigTripVaixell"));
		MockHttpSession sessio = entrar("patro1", "patro1");
		assertEquals("patro1", sessio.getAttribute("usuari"));
		assertEquals("TRIPULANT", sessio.getAttribute("tipusUsuari"));
	}

	/**
	 * Three distinct failures, each tied to its own message key: an unknown login, an account in
	 * state B (mariner12, shown as deactivated in the administrator tests), and a wrong password
	 * for an active account.
	 */
	@Test
	void entradaRebutjada() throws Exception {
		mvc.perform(login("ningu", "x"))
				.andExpect(view().name("error")).andExpect(mostraMissatge("msg.error.usuari.no.trobat.bd"));
		mvc.perform(login("mariner12", "mariner12"))
				.andExpect(view().name("error")).andExpect(mostraMissatge("msg.error.acces.usuari.inactiu"));
		mvc.perform(login("admin", "dolenta"))
				.andExpect(view().name("error")).andExpect(mostraMissatge("msg.error.acces.contrasenya.nok"));
	}

	@Test
	void sortirDeLAplicacio() throws Exception {
		MockHttpSession sessio = entrar("planificador", "planificador");
		mvc.perform(get("/acces/logout").session(sessio))
				.andExpect(view().name("info"))
				.andExpect(mostraMissatge("msg.info.sortir.aplicacio"))
				.andExpect(mostra("href=\"/acces/ini\""));
		assertNull(sessio.getAttribute("usuari"));
	}

	/**
	 * Checks the change end to end. The form is prefilled from the session, the post confirms the
	 * change and links back to the planner menu, and the new password then logs in. The stored
	 * column also differs from the plain text, so the password was encoded rather than saved as
	 * typed.
	 */
	@Test
	void elPlanificadorCanviaLaContrasenya() throws Exception {
		MockHttpSession sessio = entrar("planificador", "planificador");
		mvc.perform(get("/menuPlanificador/canviContrasenya").session(sessio))
				.andExpect(mostra("name=\"login\" value=\"planificador\""))
				.andExpect(mostra("name=\"tipusUsuari\" value=\"planificador\""));
		mvc.perform(post("/acces/canviContrasenya").session(sessio).param("login", "planificador")
				.param("contrasenyaActual", "planificador").param("contrasenyaNova", "nova")
				.param("tipusUsuari", "planificador"))
				.andExpect(mostraMissatge("msg.info.mod.contrasenya.ok"))
				.andExpect(mostra("href=\"/menuPlanificador/mostrarMenu\""));
		mvc.perform(login("planificador", "nova"))
				.andExpect(view().name("menuPlanificador"));
		assertNotEquals("nova", contrasenyaDesada("planificador"));
	}

	/**
	 * A wrong current password must leave the old one working, so the final login with the
	 * original password shows that nothing was written.
	 */
	@Test
	void contrasenyaActualErronia() throws Exception {
		MockHttpSession sessio = entrar("mariner1", "mariner1");
		mvc.perform(get("/menuTripulant/canviContrasenya").session(sessio))
				.andExpect(mostra("name=\"tipusUsuari\" value=\"tripulant\""))
				.andExpect(mostra("href=\"/GRP2018/menuTripulant/mostrarMenu\""));
		mvc.perform(post("/acces/canviContrasenya").session(sessio).param("login", "mariner1")
				.param("contrasenyaActual", "dolenta").param("contrasenyaNova", "nova")
				.param("tipusUsuari", "tripulant"))
				.andExpect(view().name("error")).andExpect(mostraMissatge("msg.error.contrasenya.nok"));
		mvc.perform(login("mariner1", "mariner1"))
				.andExpect(view().name("menuTripulant"));
	}

	/**
	 * Covers both refusals: a logged-in user of another role, and a request with no session at
	 * all. Both redirect to the denied page, which itself must load without a login.
	 */
	@Test
	void unAltreRolNoHiAccedeix() throws Exception {
		comprovarAccesDenegat(get("/menuAdministrador/mostrarMenu").session(entrar("mariner1", "mariner1")));
		comprovarAccesDenegat(get("/menuPlanificador/mostrarMenu"));
		mvc.perform(get("/acces/accesDenegat")).andExpect(mostraMissatge("msg.info.acces.denegat"));
	}

	/**
	 * The request claims a session id marked invalid, which simulates a client whose session the
	 * server no longer holds. The expected redirect carries the context path prefix.
	 */
	@Test
	void sessioExpirada() throws Exception {
		mvc.perform(get("/menuTripulant/mostrarMenu").with(peticio -> {
			peticio.setRequestedSessionId("caducada");
			peticio.setRequestedSessionIdValid(false);
			return peticio;
		})).andExpect(redirectedUrl("/GRP2018/acces/tempsSessioExpirat"));
		mvc.perform(get("/acces/tempsSessioExpirat")).andExpect(mostraMissatge("msg.info.sessio.expirada"));
	}

	/**
	 * Opening each menu directly with its own role's session must render that role's menu and not
	 * redirect.
	 */
	@Test
	void cadaMenuAmbElSeuUsuari() throws Exception {
		mvc.perform(get("/menuAdministrador/mostrarMenu").session(entrar("admin", "admin")))
				.andExpect(view().name("menuAdministrador")).andExpect(mostra("/menuAdministrador/visualitzacioUsuaris"));
		mvc.perform(get("/menuPlanificador/mostrarMenu").session(entrar("planificador", "planificador")))
				.andExpect(view().name("menuPlanificador")).andExpect(mostra("/menuPlanificador/consultaVaixell"));
		mvc.perform(get("/menuTripulant/mostrarMenu").session(entrar("patro1", "patro1")))
				.andExpect(view().name("menuTripulant")).andExpect(mostra("/menuTripulant/visualitzacioInfoVaixell"));
	}
}
