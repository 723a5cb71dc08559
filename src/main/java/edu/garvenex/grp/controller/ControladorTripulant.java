package edu.garvenex.grp.controller;

import edu.garvenex.grp.exceptions.ExcepcioInformacio;
import edu.garvenex.grp.model.Area;
import edu.garvenex.grp.model.Moll;
import edu.garvenex.grp.model.Tripulant;
import edu.garvenex.grp.model.Vaixell;
import edu.garvenex.grp.service.ServeiInformacio;
import edu.garvenex.grp.utilities.Utils;

import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Controlador que atén totes les peticions de l'usuari de tipus tripulant realitzades des del seu menú.
 *
 */
@Controller
@RequestMapping(value = "/tripulant")
public class ControladorTripulant {

	private static final Logger LOGGER = LogManager.getLogger(ControladorTripulant.class.getName());

	@Autowired
	private ServeiInformacio serveiInformacio;
	
	@Autowired
	private Utils utils;
	
	/**
	 * Gestiona la visualització de la informació pròpia del tripulant.
	 *
	 * @param session Sessió de l'aplicació.
	 * @param model Model d'atributs de Spring.
	 * @return page Nom de la pàgina a carregar.
	 */
	@GetMapping(value = "/visualitzacioInfoTripulant")
	public String visualitzacioInfoTripulant(HttpSession session, Model model) {
		LOGGER.info("visualitzacioInfoTripulant");				
		// The login is read from the session attribute usuari, not from the request, so the lookup
		// always concerns the user of the current session.
		String login = (String) session.getAttribute("usuari");  
		LOGGER.debug("Login: " + login );
		
		Tripulant tripulant;
		Vaixell vaixell;
		Area area;
		Moll moll;
		
		try {
			// The result is used straight away without a null check, so the service must return a
			// crew member for every session login.
			tripulant = serveiInformacio.cercarTripulant(login);
			LOGGER.debug("VaixellAssignat: " + tripulant.getVaixellAssignat());
			if (tripulant.getVaixellAssignat() == -1 ) { //El valor '-1' significa que el tripulant no està assignat a cap vaixell.
				model.addAttribute("redireccio","/menuTripulant/mostrarMenu");				
				model.addAttribute("missatgeInfo", utils.getMsg("msg.info.trip.no.assignat"));
				return "info";
			}

			// The vessel id comes from the crew member. Its area and dock are then looked up by
			// the vessel's own ids.
			vaixell = serveiInformacio.cercarVaixell(tripulant.getVaixellAssignat());
			area = serveiInformacio.cercarArea(vaixell.getIdAreaAssignada());
			moll = serveiInformacio.cercarMoll(vaixell.getIdMollAssignat());
		} catch (ExcepcioInformacio ei) {
			// A failure in any of the lookups ends on the error page, and none of the looked-up
			// objects are added to the model.
			String missatgeError = utils.getMsg("msg.error.general.bd") + ei.getMessage();
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		}

		model.addAttribute("area",area);
		model.addAttribute("moll",moll);
		model.addAttribute("vaixell",vaixell);
		model.addAttribute("tripulant",tripulant);
		// Unit suffix for the area extension, with a leading space so it can be appended directly
		// after the number.
		model.addAttribute("unitatsExtensio", " Km²");

		return "visualitzacioInfoTripulant";		
	}
	
	/**
	 * Gestiona la consulta de la informació del vaixell amb el qual el tripulant té assignada la seva tripulació (posició, àrea assignada, dotació...).
	 * Crida la sol·licitud a la capa de serveis.
	 *
	 * @param session Sessió de l'aplicació.
	 * @param model Model d'atributs de Spring.
	 * @return page Nom de la pàgina a carregar.
	 */
	@GetMapping(value = "/visualitzacioInfoVaixell")
	public String visualitzacioInfoVaixell(HttpSession session, Model model) {
		LOGGER.info("visualitzacioInfoVaixell");				
		String login = (String) session.getAttribute("usuari");  
		LOGGER.debug("Login: " + login );

		Vaixell vaixell;
		Area area;
		Moll moll;
		
		Map<String, String> tripulacioMap;
		
		try {
			Tripulant tripulant = serveiInformacio.cercarTripulant(login);
			LOGGER.debug("VaixellAssignat: " + tripulant.getVaixellAssignat());
			// Same -1 rule as in visualitzacioInfoTripulant: a crew member with no vessel gets an
			// info message and a path back to the menu.
			if (tripulant.getVaixellAssignat() == -1 ) {
				model.addAttribute("redireccio","/menuTripulant/mostrarMenu");				
				model.addAttribute("missatgeInfo", utils.getMsg("msg.info.trip.no.assignat"));
				return "info";
			}			
			vaixell = serveiInformacio.cercarVaixell(tripulant.getVaixellAssignat());
			area = serveiInformacio.cercarArea(vaixell.getIdAreaAssignada());
			moll = serveiInformacio.cercarMoll(vaixell.getIdMollAssignat());
			// The crew list is fetched last, by the vessel id, and only after the vessel, area and
			// dock lookups have all succeeded.
			tripulacioMap = serveiInformacio.obtenirTripulacioVaixell(vaixell.getIdVaixell());
		} catch (ExcepcioInformacio ei) {
			String missatgeError = utils.getMsg("msg.error.general.bd") + ei.getMessage();
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		}

		model.addAttribute("area",area);
		model.addAttribute("moll",moll);
		model.addAttribute("vaixell",vaixell);
		model.addAttribute("unitatsExtensio", " Km²");		
		model.addAttribute("tripulacioMap",tripulacioMap);
		
		return "visualitzacioInfoVaixell";		
	}
}
