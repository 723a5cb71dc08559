/*
 * Drives the administrator's account management through MVC requests, using one admin session
 * opened before each test. It covers creating an account for an employee, editing it, switching
 * its state, viewing one account and listing them all. Most flows go from a menu page to a
 * selection post and then a save post. Many end by logging in as the affected account to prove the
 * change took effect. The transactional base class undoes each test's changes, so tests can reuse
 * the same seeded accounts.
 */
package edu.garvenex.grp;

import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.not;
import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import edu.garvenex.grp.model.Usuari;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Administrador: alta, modificació, canvi d'estat, consulta i llistat d'usuaris.
 */
class AdministradorTest extends ProvaWeb {

	/**
	 * Reassigned before every test, and JUnit makes a new instance per test method, so sessions
	 * are never shared between tests.
	 */
	private MockHttpSession admin;

	@BeforeEach
	void entrarComAdministrador() throws Exception {
		admin = entrar("admin", "admin");
	}

	/**
	 * The picker offers employee 20 but not an employee who already has an account. Choosing 20
	 * carries the employee id into idUsuari and the employee type into tipusUsuari, so the new
	 * account reuses the employee's id. The new TRIPULANT account's first login lands on the crew
	 * menu, and the stored password differs from the typed one.
	 */
	@Test
	void altaDUsuari() throws Exception {
		mvc.perform(get("/menuAdministrador/seleccioEmpleat").session(admin))
				.andExpect(mostra("<option value=\"20\">Quim Ribas Ferré (20202020W) - TRIPULANT</option>"))
				.andExpect(content().string(not(containsString("Anna Puig"))));
		mvc.perform(post("/administrador/altaUsuari").session(admin).param("idEmpleat", "20"))
				.andExpect(view().name("altaUsuari"))
				.andExpect(mostra("name=\"idUsuari\" value=\"20\""))
				.andExpect(mostra("name=\"tipusUsuari\" value=\"TRIPULANT\""));
		mvc.perform(post("/administrador/guardarAltaUsuari").session(admin).param("idUsuari", "20")
				.param("tipusUsuari", "TRIPULANT").param("login", "quim").param("contrasenya", "secreta")
				.param("eMail", "quim@garvenex.edu"))
				.andExpect(view().name("info")).andExpect(mostraMissatge("msg.info.alta.usuari.ok"));
		mvc.perform(login("quim", "secreta"))
				.andExpect(view().name("menuTripulant"));
		assertNotEquals("secreta", contrasenyaDesada("quim"));
	}

	/**
	 * The login planificador already exists, so saving must end on the error view with the
	 * duplicate key instead of creating a second account.
	 */
	@Test
	void altaAmbLoginRepetit() throws Exception {
		mvc.perform(post("/administrador/guardarAltaUsuari").session(admin).param("idUsuari", "19")
				.param("tipusUsuari", "PLANIFICADOR").param("login", "planificador").param("contrasenya", "x")
				.param("eMail", "oriol@garvenex.edu"))
				.andExpect(view().name("error")).andExpect(mostraMissatge("msg.error.id.usuari.duplicat"));
	}

	@Test
	void modificacioDUsuari() throws Exception {
		mvc.perform(get("/menuAdministrador/modificacioUsuari").session(admin))
				.andExpect(mostra("<span>Modificació d'usuari</span>"))
				.andExpect(mostra("action=\"/administrador/modificarUsuari\""))
				.andExpect(mostra("<option value=\"mariner7\">mariner7 - Gemma Homs Tort</option>"));
		// The model's usuari is read back from the response so that its contrasenya can be resent
		// unchanged in the next post.
		Usuari usuari = (Usuari) mvc.perform(post("/administrador/modificarUsuari").session(admin).param("login", "mariner7"))
				.andExpect(mostra("name=\"idUsuari\" value=\"12\""))
				.andExpect(mostra("value=\"mariner7@garvenex.edu\""))
				.andReturn().getModelAndView().getModel().get("usuari");
		// La contrasenya del formulari es torna tal com ve: la de l'usuari no canvia.
		mvc.perform(post("/administrador/guardarModificacioUsuari").session(admin).param("idUsuari", "12")
				.param("login", "gemma").param("contrasenya", usuari.getContrasenya()).param("eMail", "gemma@garvenex.edu"))
				.andExpect(view().name("info")).andExpect(mostraMissatge("msg.info.mod.usuari.ok"));
		// The original password still works, so resending the form's value did not replace the
		// stored password.
		mvc.perform(login("gemma", "mariner7")).andExpect(view().name("menuTripulant"));
		// A different value is taken as a new password: it logs in afterwards and is stored
		// encoded.
		mvc.perform(post("/administrador/guardarModificacioUsuari").session(admin).param("idUsuari", "12")
				.param("login", "gemma").param("contrasenya", "nova").param("eMail", "gemma@garvenex.edu"))
				.andExpect(mostraMissatge("msg.info.mod.usuari.ok"));
		mvc.perform(login("gemma", "nova")).andExpect(view().name("menuTripulant"));
		assertNotEquals("nova", contrasenyaDesada("gemma"));
		mvc.perform(post("/administrador/consultarUsuari").session(admin).param("login", "gemma"))
				.andExpect(mostra("gemma@garvenex.edu"));
		// Renaming to a login another account already holds must fail. The earlier rename to gemma
		// is still in effect, because it is undone only when the test ends.
		mvc.perform(post("/administrador/guardarModificacioUsuari").session(admin).param("idUsuari", "12")
				.param("login", "admin").param("contrasenya", "x").param("eMail", "x@garvenex.edu"))
				.andExpect(view().name("error")).andExpect(mostraMissatge("msg.error.id.usuari.duplicat"));
	}

	/**
	 * The state page preselects the current state A. Saving B must make login fail as inactive,
	 * and saving A again must restore access within the same test.
	 */
	@Test
	void canviDEstatDUsuari() throws Exception {
		mvc.perform(get("/menuAdministrador/canviEstatUsuari").session(admin))
				.andExpect(mostra("action=\"/administrador/canviarEstatUsuari\""));
		mvc.perform(post("/administrador/canviarEstatUsuari").session(admin).param("login", "mariner7"))
				.andExpect(mostra("<option value=\"A\" selected=\"selected\">Actiu</option>"))
				.andExpect(mostra("name=\"estatUsuari\" value=\"A\""));
		guardarEstat("mariner7", "B");
		mvc.perform(login("mariner7", "mariner7"))
				.andExpect(mostraMissatge("msg.error.acces.usuari.inactiu"));
		guardarEstat("mariner7", "A");
		mvc.perform(login("mariner7", "mariner7"))
				.andExpect(view().name("menuTripulant"));
	}

	/**
	 * estatUsuari carries the previous state and estatUsuariSel the chosen one, so the helper
	 * sends the opposite of estat as the previous value. For example, for estat B it sends
	 * estatUsuari A and estatUsuariSel B.
	 */
	private void guardarEstat(String login, String estat) throws Exception {
		mvc.perform(post("/administrador/guardarEstatUsuari").session(admin).param("login", login)
				.param("estatUsuari", "A".equals(estat) ? "B" : "A").param("estatUsuariSel", estat))
				.andExpect(view().name("info"));
	}

	/**
	 * mariner12 is deactivated, so its page shows the Baixa label, the creation and deactivation
	 * stamps (each a date followed by the acting login) and the employee's full name. An unknown
	 * login goes to the error view with the not-found key.
	 */
	@Test
	void consultaDUsuari() throws Exception {
		mvc.perform(get("/menuAdministrador/consultaUsuari").session(admin))
				.andExpect(mostra("action=\"/administrador/consultarUsuari\""));
		mvc.perform(post("/administrador/consultarUsuari").session(admin).param("login", "mariner12"))
				.andExpect(view().name("consultaUsuari"))
				.andExpect(mostra("<td>Baixa</td>"))
				.andExpect(mostra("10-01-2018 admin"))
				.andExpect(mostra("01-03-2018 admin"))
				.andExpect(mostra("Montse Nadal Coll"));
		mvc.perform(post("/administrador/consultarUsuari").session(admin).param("login", "admin"))
				.andExpect(mostra("<td>Actiu</td>"));
		mvc.perform(post("/administrador/consultarUsuari").session(admin).param("login", "ningu"))
				.andExpect(view().name("error")).andExpect(mostraMissatge("msg.error.usuari.no.trobat.bd"));
	}

	/**
	 * The count of 17 matches the seeded data. It holds only because other tests' changes, such as
	 * the account created in altaDUsuari, are undone before this test runs.
	 */
	@Test
	void llistatDUsuaris() throws Exception {
		mvc.perform(get("/menuAdministrador/visualitzacioUsuaris").session(admin))
				.andExpect(model().attribute("usuarisList", hasSize(17)))
				.andExpect(mostra("<td>Anna Puig Soler</td>"))
				.andExpect(mostra("<td>planificador@garvenex.edu</td>"))
				.andExpect(mostra("<td>Montse Nadal Coll</td>"));
	}

	/**
	 * A crew session posting to an administrator route is redirected to the denied page even with
	 * a valid login parameter.
	 */
	@Test
	void unTripulantNoHiAccedeix() throws Exception {
		comprovarAccesDenegat(post("/administrador/consultarUsuari").param("login", "admin")
				.session(entrar("mariner1", "mariner1")));
	}
}
