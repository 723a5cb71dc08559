package edu.garvenex.grp.controller;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Controlador que atén totes les peticions realitzades des del menú de l'usuari de tipus tripulant.
 *
 */
@Controller
@RequestMapping(value = "/menuTripulant")
public class ControladorMenuTripulant {

	private static final Logger LOGGER = LogManager.getLogger(ControladorMenuTripulant.class.getName());

	/**
	 * Redirigeix el flux a la pàgina del menú del tripulant.
	 *
	 * @param model Model d'atributs de Spring.
	 * @return page Nom de la pàgina a carregar.
	 */
	@GetMapping(value = "/mostrarMenu")
	public String mostrarMenu(Model model) {
		LOGGER.info("mostrarMenu");
		return "menuTripulant";
	}	
	
	/**
	 * Gestiona la consulta de la informació pròpia del tripulant (identitat, vaixell assignat a la seva tripulació, moll i àrea d'acció).
	 * Crida la sol·licitud a la capa de controladors.
	 *
	 * @param model Model d'atributs de Spring.
	 * @return page Nom de la pàgina a carregar.
	 */
	@GetMapping(value = "/visualitzacioInfoTripulant")
	public String visualitzacioInfoTripulant(Model model) {
		LOGGER.info("visualitzacioInfoTripulant");
		
		// This returns a redirect rather than a view name. The browser makes a new GET to
		// /tripulant/visualitzacioInfoTripulant, which reads the logged-in user from the session.
		// Model attributes set here would not reach that request.
		return "redirect:/tripulant/visualitzacioInfoTripulant";
	}
	
	/**
	 * Gestiona la visualització la informació del vaixell amb el qual el tripulant té assignada la seva tripulació (posició, àrea assignada, dotació...).
	 * Crida la sol·licitud a la capa de controladors.
	 *
	 * @param model Model d'atributs de Spring.
	 * @return page Nom de la pàgina a carregar.
	 */	
	@GetMapping(value = "/visualitzacioInfoVaixell")
	public String visualitzacioInfoVaixell(Model model) {
		LOGGER.info("visualitzacioInfoVaixell");
		
		// Same redirect pattern, this time to the vessel view in ControladorTripulant.
		return "redirect:/tripulant/visualitzacioInfoVaixell";
	}

	/**
	 * Gestiona el canvi de la contrasenya d'un usuari i el redirecciona
	 *
	 * @param model Model d'atributs de Spring.
	 * @return page Nom de la pàgina a carregar.
	 */
	@GetMapping(path = "/canviContrasenya")
	public String canviContrasenya (Model model) {
		LOGGER.info("canviContrasenya");
		
		// tipusUsuari tells the shared password page which kind of user it serves.
		model.addAttribute("tipusUsuari","tripulant");
		// The return URL includes the /GRP2018 context path, as in the planner menu.
		model.addAttribute("urlOrigen","/GRP2018/menuTripulant/mostrarMenu");
	    return "canviContrasenya";
	}
}
