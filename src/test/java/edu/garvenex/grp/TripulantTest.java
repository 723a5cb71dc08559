/*
 * Tests what a crew member sees about their own record and their vessel, with each request made in
 * the member's own session. The menu entries redirect to the crew pages, which show employee,
 * vessel, area and mooring data. A member with no vessel gets an informative page instead. The
 * last test checks that another role is sent to the denied page.
 */
package edu.garvenex.grp;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Tripulant: la seva informació i la del seu vaixell.
 * mariner1 és de Garvenex I (àrea A-01, moll M-01), mariner6 de Cap de Creus
 * (sense àrea ni moll) i mariner7 no té vaixell.
 */
class TripulantTest extends ProvaWeb {

	/**
	 * The menu route only redirects, so the data page is requested separately with the same
	 * session. The area size and port rows come from the vessel's assigned area and mooring.
	 */
	@Test
	void informacioPropia() throws Exception {
		MockHttpSession sessio = entrar("mariner1", "mariner1");
		mvc.perform(get("/menuTripulant/visualitzacioInfoTripulant").session(sessio))
				.andExpect(redirectedUrl("/tripulant/visualitzacioInfoTripulant"));
		mvc.perform(get("/tripulant/visualitzacioInfoTripulant").session(sessio))
				.andExpect(view().name("visualitzacioInfoTripulant"))
				.andExpect(mostra("<td>Albert Bosch Vila</td>"))
				.andExpect(mostra("<td>66666666F</td>"))
				.andExpect(mostra("<td>MARINER</td>"))
				.andExpect(mostra("<td>Garvenex I</td>"))
				.andExpect(mostra("<td>A-01</td>"))
				.andExpect(mostra("<td>120 Km²</td>"))
				.andExpect(mostra("<td>M-01</td>"))
				.andExpect(mostra("<td>Port de Barcelona</td>"));
	}

	/**
	 * The vessel page lists the whole crew, including the requesting mariner, after the skipper's
	 * header row.
	 */
	@Test
	void vaixellPropi() throws Exception {
		MockHttpSession sessio = entrar("mariner1", "mariner1");
		mvc.perform(get("/menuTripulant/visualitzacioInfoVaixell").session(sessio))
				.andExpect(redirectedUrl("/tripulant/visualitzacioInfoVaixell"));
		mvc.perform(get("/tripulant/visualitzacioInfoVaixell").session(sessio))
				.andExpect(view().name("visualitzacioInfoVaixell"))
				.andExpect(mostra("<td>Garvenex I</td>"))
				.andExpect(mostra("<td>120 Km²</td>"))
				.andExpect(mostra("<td>Port de Barcelona</td>"))
				.andExpect(mostra("<th>Patró</th>\n\t\t\t<td>Jordi Ferrer Mas</td>"))
				.andExpect(mostra("<td>Albert Bosch Vila</td>"))
				.andExpect(mostra("<td>Enric Fuster Rius</td>"));
	}

	/**
	 * Without a vessel, both pages end on the info view with the same not-assigned message rather
	 * than on the error view.
	 */
	@Test
	void tripulantSenseVaixell() throws Exception {
		MockHttpSession sessio = entrar("mariner7", "mariner7");
		mvc.perform(get("/tripulant/visualitzacioInfoTripulant").session(sessio))
				.andExpect(view().name("info")).andExpect(mostraMissatge("msg.info.trip.no.assignat"));
		mvc.perform(get("/tripulant/visualitzacioInfoVaixell").session(sessio))
				.andExpect(view().name("info")).andExpect(mostraMissatge("msg.info.trip.no.assignat"));
	}

	/**
	 * Area and mooring each show their own not-assigned label, while the crew is still listed.
	 */
	@Test
	void vaixellSenseAreaNiMoll() throws Exception {
		mvc.perform(get("/tripulant/visualitzacioInfoVaixell").session(entrar("mariner6", "mariner6")))
				.andExpect(mostra("<td>Cap de Creus</td>"))
				.andExpect(mostra("<td>No assignada</td>"))
				.andExpect(mostra("<td>No assignat</td>"))
				.andExpect(mostra("<td>Marta Serra Pons</td>"));
	}

	/**
	 * A planner session is redirected to the denied page on a crew route.
	 */
	@Test
	void unPlanificadorNoHiAccedeix() throws Exception {
		comprovarAccesDenegat(get("/tripulant/visualitzacioInfoVaixell").session(entrar("planificador", "planificador")));
	}
}
