package edu.garvenex.grp.controller;

import edu.garvenex.grp.exceptions.ExcepcioPlanificacio;
import edu.garvenex.grp.model.Vaixell;
import edu.garvenex.grp.service.ServeiPlanificacio;
import edu.garvenex.grp.utilities.Utils;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Controlador que atén totes les peticions de l'usuari de tipus planificador realitzades des del seu menú.
 *
 */
@Controller
@RequestMapping(value = "/menuPlanificador")
public class ControladorMenuPlanificador {

	private static final Logger LOGGER = LogManager.getLogger(ControladorMenuPlanificador.class.getName());

	@Autowired
	private ServeiPlanificacio serveiPlanificacio;
	
	@Autowired
	private Utils utils;

	/**
	 * Redirigeix el flux a la pàgina del menú del planificador.
	 *
	 * @param model Model d'atributs de Spring.
	 * @return page Nom de la pàgina a carregar.
	 */
	@GetMapping(value="/mostrarMenu")
	public String mostrarMenu (Model model) {
		LOGGER.info("mostrarMenu");
		return "menuPlanificador";
	}
	
	/**
	 * Gestiona la consulta de la informació d'un vaixell i la redirecciona a la funcionalitat
	 * corresponent.
	 *
	 * @param model Model d'atributs de Spring.
	 * @return page Nom de la pàgina a carregar.
	 */
	@GetMapping(value="/consultaVaixell")
	public String consultaVaixell(Model model) {
		LOGGER.info("consultaVaixell");
		List<Vaixell> vaixellsList;
		
		try {
			// Any ExcepcioPlanificacio while loading the list ends on the error view, so the
			// selection page is never shown without a list.
			vaixellsList = serveiPlanificacio.obtenirLlistatVaixells();
		} catch (ExcepcioPlanificacio ep) {
			// The error text is the localized general database message followed directly by the
			// exception message, with no separator added.
			String missatgeError = utils.getMsg("msg.error.general.bd") + ep.getMessage();
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		}
		model.addAttribute("vaixellsList", vaixellsList);
		// The shared seleccioVaixell page reads accio and redireccio to know which action it
		// serves and where to post the chosen vessel. redireccio must match a POST mapping in
		// ControladorPlanificador, here /planificador/consultarVaixell.
		model.addAttribute("accio","consultarVaixell");
		model.addAttribute("redireccio","/planificador/consultarVaixell");
		return "seleccioVaixell";
	}	

	/**
	 * Gestiona la visualització de la informació de vaixells i la redirecciona a la funcionalitat
	 * corresponent.
	 *
	 * @param model Model d'atributs de Spring.
	 * @return page Nom de la pàgina a carregar.
	 */
	@GetMapping(value="/visualitzacioVaixells")
	public String visualitzacioVaixells(Model model) {
		LOGGER.info("visualitzacioVaixells");
		List<Vaixell> vaixellsList;
		
		try {
			vaixellsList = serveiPlanificacio.obtenirLlistatVaixells();
		} catch (ExcepcioPlanificacio ep) {
			String missatgeError = utils.getMsg("msg.error.general.bd") + ep.getMessage();
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		}		
		model.addAttribute("vaixellsList", vaixellsList);
		
		// Unlike the other list handlers, this one renders its own page and sets neither accio nor
		// redireccio.
		return "visualitzacioVaixells";
	}
	
	/**
	 * Gestiona l'assignació d'àrea d'acció a un vaixell i la redirecciona a la funcionalitat corresponent.
	 *
	 * @param model Model d'atributs de Spring.
	 * @return page Nom de la pàgina a carregar.
	 */	
	@GetMapping(value="/gestioAssigAreaVaixell")
	public String gestioAssigAreaVaixell(Model model) {
		LOGGER.info("gestioAssigAreaVaixell");
		List<Vaixell> vaixellsList;
		
		try {
			vaixellsList = serveiPlanificacio.obtenirLlistatVaixells();			
		} catch (ExcepcioPlanificacio ep) {
			String missatgeError = utils.getMsg("msg.error.general.bd") + ep.getMessage();
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		}
		model.addAttribute("vaixellsList", vaixellsList);
		// Same selection page as consultaVaixell. Only accio and redireccio change, and they point
		// at the area assignment form.
		model.addAttribute("accio","assignarArea");
		model.addAttribute("redireccio","/planificador/gestionarAssigAreaVaixell");
		return "seleccioVaixell";
	}
	
	/**
	 * Gestiona l'assignació d'un moll a un vaixell i la redirecciona a la funcionalitat corresponent.
	 *
	 * @param model Model d'atributs de Spring.
	 * @return page Nom de la pàgina a carregar.
	 */	
	@GetMapping(value="/gestioAssigMollVaixell")
	public String gestioAssigMollVaixell(Model model) {
		LOGGER.info("gestioAssigMollVaixell");
		List<Vaixell> vaixellsList;
		
		try {
			vaixellsList = serveiPlanificacio.obtenirLlistatVaixells();
		} catch (ExcepcioPlanificacio ep) {
			String missatgeError = utils.getMsg("msg.error.general.bd") + ep.getMessage();
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		}
		model.addAttribute("vaixellsList", vaixellsList);
		// Same selection page. The target /planificador/gestionarAssigMollVaixell loads the
		// available docks for the chosen vessel.
		model.addAttribute("accio","assignarMoll");
		model.addAttribute("redireccio","/planificador/gestionarAssigMollVaixell");
		return "seleccioVaixell";
	}
	
	/**
	 * Gestiona l'assignació d'una tripulació a un vaixell i la redirecciona a la funcionalitat corresponent.
	 *
	 * @param model Model d'atributs de Spring.
	 * @return page Nom de la pàgina a carregar.
	 */	
	@GetMapping(value="/assigTripVaixell")
	public String assigTripVaixell(Model model) {
		LOGGER.info("assigTripVaixell");
		List<Vaixell> vaixellsList;
		
		try {
			vaixellsList = serveiPlanificacio.obtenirLlistatVaixells();
		} catch (ExcepcioPlanificacio ep) {
			String missatgeError = utils.getMsg("msg.error.general.bd") + ep.getMessage();
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		}
		model.addAttribute("vaixellsList", vaixellsList);
		// The target /planificador/assignarTripVaixell loads the free and assigned skipper and
		// sailors for the chosen vessel.
		model.addAttribute("accio","assignarTrip");
		model.addAttribute("redireccio","/planificador/assignarTripVaixell");
		return "seleccioVaixell";
	}

	/**
	 * Gestiona el canvi de la contrasenya de l'usuari individual i el redirecciona
	 *
	 * @param model Model d'atributs de Spring.
	 * @return page Nom de la pàgina a carregar.
	 */
	@GetMapping(path = "/canviContrasenya")
	public String canviContrasenya (Model model) {
		LOGGER.info("canviContrasenya");
		
		// tipusUsuari tells the shared password page which kind of user it serves.
		model.addAttribute("tipusUsuari","planificador");
		// urlOrigen includes the /GRP2018 context path, unlike the redireccio values in this
		// class, so it is an absolute path back to this menu.
		model.addAttribute("urlOrigen","/GRP2018/menuPlanificador/mostrarMenu");
	    return "canviContrasenya";
	}
}
