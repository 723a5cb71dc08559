/*
 * Drives the planner's vessel pages through MVC requests, using a planner session opened before
 * each test. It covers viewing one vessel or the list, setting or clearing an area and a mooring,
 * and assigning, partly filling or removing a crew. Vessels are picked by name through
 * triarVaixell, while saves post numeric ids, with -1 meaning no assignment. Most tests rely on
 * rollback by the transactional base class. The test that turns transactions off relies on its
 * save being refused, and checks afterwards that the crew is unchanged.
 */
package edu.garvenex.grp;

import static org.hamcrest.Matchers.anEmptyMap;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasKey;
import static org.hamcrest.Matchers.hasProperty;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Planificador: consulta i llistat de vaixells i assignació d'àrees, molls i tripulacions.
 * Garvenex I (1) té àrea, moll i tripulació; Mar Blava (2), res;
 * Cap de Creus (3), només tripulació.
 */
class PlanificadorTest extends ProvaWeb {

	private MockHttpSession planificador;

	@BeforeEach
	void entrarComPlanificador() throws Exception {
		planificador = entrar("planificador", "planificador");
	}

	/**
	 * Several pages share the same vessel-name selection step, so this one helper serves consult,
	 * area, mooring and crew routes.
	 */
	private ResultActions triarVaixell(String ruta, String nomVaixell) throws Exception {
		return mvc.perform(post(ruta).session(planificador).param("nomVaixell", nomVaixell));
	}

	/**
	 * Crew rows are header and cell pairs split by a newline and tabs, so the expected strings
	 * must match the template's whitespace exactly. A vessel with a crew but no area shows the
	 * not-assigned label, and an unknown name goes to the error view.
	 */
	@Test
	void consultaDeVaixell() throws Exception {
		mvc.perform(get("/menuPlanificador/consultaVaixell").session(planificador))
				.andExpect(mostra("action=\"/planificador/consultarVaixell\""))
				.andExpect(mostra("<option value=\"Garvenex I\">Garvenex I</option>"));
		triarVaixell("/planificador/consultarVaixell", "Garvenex I")
				.andExpect(view().name("consultaVaixell"))
				.andExpect(mostra("<td>A-01</td>"))
				.andExpect(mostra("<td>M-01</td>"))
				.andExpect(mostra("<th>Patró</th>\n\t\t\t<td>Jordi Ferrer Mas</td>"))
				.andExpect(mostra("<th>Mariner 5</th>\n\t\t\t<td>Enric Fuster Rius</td>"));
		triarVaixell("/planificador/consultarVaixell", "Cap de Creus")
				.andExpect(mostra("<td>No assignada</td>"));
		triarVaixell("/planificador/consultarVaixell", "Inexistent")
				.andExpect(view().name("error")).andExpect(mostraMissatge("msg.error.vaixell.no.trobat.bd"));
	}

	/**
	 * contains checks order as well as values, so the list must come back with crew flags true,
	 * false, true in exactly that order. The Mar Blava row shows area, mooring and crew all
	 * unassigned.
	 */
	@Test
	void llistatDeVaixells() throws Exception {
		mvc.perform(get("/menuPlanificador/visualitzacioVaixells").session(planificador))
				.andExpect(model().attribute("vaixellsList", contains(
						hasProperty("tripAssignada", is(true)),
						hasProperty("tripAssignada", is(false)),
						hasProperty("tripAssignada", is(true)))))
				.andExpect(mostra("<td>Mar Blava</td>\n\t\t\t<td>Palangrer</td>\n\t\t\t<td>18.00</td>\n"
						+ "\t\t\t<td>No assignada</td>\n\t\t\t<td>No assignat</td>\n\t\t\t<td>No assignada</td>"))
				.andExpect(mostra("<td>A-01</td>\n\t\t\t<td>M-01</td>\n\t\t\t<td>Assignada</td>"));
	}

	/**
	 * Areas already taken are left out of areesDisponibles. Area 1 is absent for Mar Blava while
	 * area 3 is offered. Once vessel 2 holds area 3, it leaves the choices, and it returns after
	 * posting -1 to clear it.
	 */
	@Test
	void assignarIDesferLArea() throws Exception {
		mvc.perform(get("/menuPlanificador/gestioAssigAreaVaixell").session(planificador))
				.andExpect(mostra("action=\"/planificador/gestionarAssigAreaVaixell\""));
		triarVaixell("/planificador/gestionarAssigAreaVaixell", "Mar Blava")
				.andExpect(model().attribute("areesDisponibles", not(hasKey("1"))))
				.andExpect(mostra("<option value=\"3\">A-03</option>"));
		mvc.perform(post("/planificador/guardarAssigAreaVaixell").session(planificador)
				.param("idVaixell", "2").param("idAreaAssigVaixell", "3"))
				.andExpect(mostraMissatge("msg.info.assig.area.ok"));
		triarVaixell("/planificador/gestionarAssigAreaVaixell", "Mar Blava")
				.andExpect(mostra("<span>A-03</span>"))
				.andExpect(model().attribute("areesDisponibles", not(hasKey("3"))));
		mvc.perform(post("/planificador/guardarAssigAreaVaixell").session(planificador)
				.param("idVaixell", "2").param("idAreaAssigVaixell", "-1"))
				.andExpect(mostraMissatge("msg.info.desfer.assig.area.ok"));
		triarVaixell("/planificador/gestionarAssigAreaVaixell", "Mar Blava")
				.andExpect(mostra("<span>No assignada</span>"))
				.andExpect(model().attribute("areesDisponibles", hasKey("3")));
	}

	/**
	 * Moving vessel 1 from mooring 1 to mooring 2 frees 1 and takes 2 out of mollsDisponibles.
	 * Clearing it with -1 then shows the not-assigned label on the consult page.
	 */
	@Test
	void assignarIDesferElMoll() throws Exception {
		mvc.perform(get("/menuPlanificador/gestioAssigMollVaixell").session(planificador))
				.andExpect(mostra("action=\"/planificador/gestionarAssigMollVaixell\""));
		triarVaixell("/planificador/gestionarAssigMollVaixell", "Garvenex I")
				.andExpect(mostra("<span>M-01</span>"))
				.andExpect(mostra("<option value=\"2\">M-02</option>"));
		mvc.perform(post("/planificador/guardarAssigMollVaixell").session(planificador)
				.param("idVaixell", "1").param("idMollAssigVaixell", "2"))
				.andExpect(mostraMissatge("msg.info.assig.moll.ok"));
		triarVaixell("/planificador/gestionarAssigMollVaixell", "Garvenex I")
				.andExpect(mostra("<span>M-02</span>"))
				.andExpect(model().attribute("mollsDisponibles", hasKey("1")))
				.andExpect(model().attribute("mollsDisponibles", not(hasKey("2"))));
		mvc.perform(post("/planificador/guardarAssigMollVaixell").session(planificador)
				.param("idVaixell", "1").param("idMollAssigVaixell", "-1"))
				.andExpect(mostraMissatge("msg.info.desfer.assig.moll.ok"));
		triarVaixell("/planificador/consultarVaixell", "Garvenex I")
				.andExpect(mostra("<td>No assignat</td>"));
	}

	/** Mar Blava i Cap de Creus no tenen jornada: desfer-hi l'àrea o el moll no hi desa cap -1. */
	@ParameterizedTest
	@ValueSource(strings = { "Area", "Moll" })
	void desferSenseJornada(String camp) throws Exception {
		// Runs the clear for both vessels. For camp Area the route is guardarAssigAreaVaixell, the
		// parameter is idAreaAssigVaixell and the expected key is msg.info.desfer.assig.area.ok.
		for (String idVaixell : new String[] { "2", "3" }) {
			mvc.perform(post("/planificador/guardarAssig" + camp + "Vaixell").session(planificador)
					.param("idVaixell", idVaixell).param("id" + camp + "AssigVaixell", "-1"))
					.andExpect(mostraMissatge("msg.info.desfer.assig." + camp.toLowerCase() + ".ok"));
		}
	}

	/**
	 * Needs at least five mariner values, one per position; fewer throws an index error before any
	 * request is sent. A value of -1 leaves that position empty.
	 */
	private ResultActions guardarTripulacio(String idVaixell, String patro, String... mariners) throws Exception {
		return mvc.perform(post("/planificador/guardarAssigTripVaixell").session(planificador)
				.param("idVaixell", idVaixell).param("patroSel", patro)
				.param("mariner1Sel", mariners[0]).param("mariner2Sel", mariners[1]).param("mariner3Sel", mariners[2])
				.param("mariner4Sel", mariners[3]).param("mariner5Sel", mariners[4]));
	}

	/**
	 * Before saving, vessel 2 has an empty skipper value, skipper 5 is offered while 3 is not, and
	 * mariner 17 is not offered. After saving, each chosen member appears both as a model value
	 * and as a preselected option.
	 */
	@Test
	void assignarTripulacio() throws Exception {
		mvc.perform(get("/menuPlanificador/assigTripVaixell").session(planificador))
				.andExpect(mostra("action=\"/planificador/assignarTripVaixell\""));
		triarVaixell("/planificador/assignarTripVaixell", "Mar Blava")
				.andExpect(model().attribute("patro", ""))
				.andExpect(model().attribute("patronsDisponiblesMap", hasKey("5")))
				.andExpect(model().attribute("patronsDisponiblesMap", not(hasKey("3"))))
				.andExpect(model().attribute("marinersDisponiblesMap", not(hasKey("17"))));
		guardarTripulacio("2", "5", "12", "13", "14", "15", "16")
				.andExpect(view().name("info")).andExpect(mostraMissatge("msg.info.assig.trip.ok"));
		triarVaixell("/planificador/assignarTripVaixell", "Mar Blava")
				.andExpect(model().attribute("patro", "5"))
				.andExpect(model().attribute("mariner1", "12"))
				.andExpect(model().attribute("mariner5", "16"))
				.andExpect(mostra("<option value=\"5\" selected=\"selected\">Joan Costa Riera</option>"))
				.andExpect(mostra("<option value=\"16\" selected=\"selected\">Lluís Marí Bru</option>"));
	}

	/**
	 * Positions sent as -1 are left out of tripulacioMap rather than kept as empty entries, so the
	 * exact-map check finds only the skipper and the first mariner.
	 */
	@Test
	void tripulacioAmbPlacesSenseAssignar() throws Exception {
		guardarTripulacio("2", "5", "12", "-1", "-1", "-1", "-1")
				.andExpect(view().name("info")).andExpect(mostraMissatge("msg.info.assig.trip.ok"));
		triarVaixell("/planificador/consultarVaixell", "Mar Blava")
				.andExpect(model().attribute("tripulacioMap", is(Map.of("PATRO", "Joan Costa Riera",
						"MARINER_1", "Gemma Homs Tort"))));
	}

	/**
	 * Transactions are turned off so that whatever the application writes is not rolled back by
	 * the test. Choosing mariner 14 twice must be refused with the concurrency message. The vessel
	 * must still have its original skipper and first mariner, which shows the refused save left
	 * nothing behind.
	 */
	@Test
	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	void unMarinerTriatDosCopsNoCanviaLaTripulacio() throws Exception {
		guardarTripulacio("3", "4", "11", "12", "13", "14", "14")
				.andExpect(view().name("error")).andExpect(mostraMissatge("msg.error.concurrencia.assig.trip"));
		triarVaixell("/planificador/consultarVaixell", "Cap de Creus")
				.andExpect(model().attribute("tripulacioMap", is(Map.of("PATRO", "Marta Serra Pons",
						"MARINER_1", "Francesc Garcia Sala"))));
	}

	/**
	 * The crew form links to the removal with the vessel id as a query parameter, and following
	 * that link empties tripulacioMap.
	 */
	@Test
	void baixaDeLaTripulacio() throws Exception {
		triarVaixell("/planificador/assignarTripVaixell", "Garvenex I")
				.andExpect(mostra("href=\"/planificador/baixaTripulacio?idVaixell=1\""));
		mvc.perform(get("/planificador/baixaTripulacio").session(planificador).param("idVaixell", "1"))
				.andExpect(view().name("info")).andExpect(mostraMissatge("msg.info.baixa.tripulacio.ok"));
		triarVaixell("/planificador/consultarVaixell", "Garvenex I")
				.andExpect(model().attribute("tripulacioMap", anEmptyMap()));
	}

	/**
	 * An administrator session is denied on a planner route even when the vessel id is valid.
	 */
	@Test
	void unAdministradorNoHiAccedeix() throws Exception {
		comprovarAccesDenegat(get("/planificador/baixaTripulacio").param("idVaixell", "1")
				.session(entrar("admin", "admin")));
	}
}
