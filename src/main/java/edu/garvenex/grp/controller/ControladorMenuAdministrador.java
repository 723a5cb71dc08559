/*
 * Serves the administrator menu and the lists that start each administrator action under
 * /menuAdministrador. Each list endpoint asks ServeiUsuari for all employees or all users and
 * renders a view with that list. An ExcepcioUsuari instead renders the error view, whose message
 * joins the msg.error.general.bd text with the exception message. Three endpoints share the
 * seleccioUsuari view and differ only in accio and in redireccio, the address of the
 * ControladorAdministrador endpoint that takes the chosen login.
 */
package edu.garvenex.grp.controller;

import edu.garvenex.grp.exceptions.ExcepcioUsuari;
import edu.garvenex.grp.model.Empleat;
import edu.garvenex.grp.model.Usuari;
import edu.garvenex.grp.service.ServeiUsuari;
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
 * Classe Controlador ControladorMenuAdministrador.
 *
 */

@Controller
@RequestMapping("/menuAdministrador")
public class ControladorMenuAdministrador {
	private static final Logger LOGGER = LogManager.getLogger(ControladorMenuAdministrador.class.getName());

	@Autowired
	private ServeiUsuari serveiUsuari;

	@Autowired
	private Utils utils;
	
	/**
	 * This is the redireccio target that the administrator's save pages set, and it returns to the
	 * menu view.
	 */
	@GetMapping("/mostrarMenu")
	public String mostrarMenu(Model model) {
		LOGGER.info("mostrarMenu");
		return "menuAdministrador";
	}
	
	/**
	 * Lists the employees returned by the service for the seleccioEmpleat view. Unlike the user
	 * lists, it sets no accio or redireccio.
	 */
	@GetMapping("/seleccioEmpleat")
	public String seleccioEmpleat(Model model) {
		LOGGER.info("seleccioEmpleat");
		
		List<Empleat> llistatEmpleat;
		
		try {
			llistatEmpleat = serveiUsuari.obtenirLlistatEmpleats();
		} catch (ExcepcioUsuari eu) {
			String missatgeError = utils.getMsg("msg.error.general.bd") + eu.getMessage();
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		}
		
		model.addAttribute("llistatEmpleat", llistatEmpleat);
		
		return "seleccioEmpleat";
	}
	
	/**
	 * accio tells seleccioUsuari which action it is serving. redireccio points at modificarUsuari,
	 * which opens the edit form for the chosen login.
	 */
	@GetMapping("/modificacioUsuari")
	public String modificacioUsuari(Model model) {
		LOGGER.info("modificacioUsuari");
		
		List<Usuari> usuarisList;
		
		try {
			usuarisList = serveiUsuari.obtenirLlistatUsuaris();
		} catch (ExcepcioUsuari eu) {
			String missatgeError = utils.getMsg("msg.error.general.bd") + eu.getMessage();
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		}
		
		model.addAttribute("usuarisList", usuarisList);
		model.addAttribute("accio", "modificar");
		model.addAttribute("redireccio", "/administrador/modificarUsuari");
		
		return "seleccioUsuari";
	}

	/**
	 * Builds the same list as modificacioUsuari, but the choice is sent to canviarEstatUsuari to
	 * switch the account state.
	 */
	@GetMapping("/canviEstatUsuari")
	public String canviEstatUsuari(Model model) {
		LOGGER.info("canviEstatUsuari");

		List<Usuari> usuarisList;

		try {
			usuarisList = serveiUsuari.obtenirLlistatUsuaris();
		} catch (ExcepcioUsuari eu) {
			String missatgeError = utils.getMsg("msg.error.general.bd") + eu.getMessage();
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		}

		model.addAttribute("usuarisList", usuarisList);
		model.addAttribute("accio", "canviar_estat");
		model.addAttribute("redireccio", "/administrador/canviarEstatUsuari");

		return "seleccioUsuari";
	}

	/**
	 * Builds the same list again, sending the choice to consultarUsuari for the read-only details
	 * view.
	 */
	@GetMapping("/consultaUsuari")
	public String consultaUsuari(Model model) {
		LOGGER.info("consultaUsuari");

		List<Usuari> usuarisList;

		try {
			usuarisList = serveiUsuari.obtenirLlistatUsuaris();
		} catch (ExcepcioUsuari eu) {
			String missatgeError = utils.getMsg("msg.error.general.bd") + eu.getMessage();
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		}

		model.addAttribute("usuarisList", usuarisList);
		model.addAttribute("accio", "consultar");
		model.addAttribute("redireccio", "/administrador/consultarUsuari");

		return "seleccioUsuari";
	}
	
	/**
	 * Shows all users in their own view, so no accio or redireccio is needed.
	 */
	@GetMapping("/visualitzacioUsuaris")
	public String visualitzacioUsuaris(Model model) {
		LOGGER.info("visualitzacioUsuaris");
		
		List<Usuari> usuarisList;
		
		try {
			usuarisList = serveiUsuari.obtenirLlistatUsuaris();
		} catch (ExcepcioUsuari eu) {
			String missatgeError = utils.getMsg("msg.error.general.bd") + eu.getMessage();
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		}
		
		model.addAttribute("usuarisList", usuarisList);
		
		return "visualitzacioUsuaris";
	}
}
