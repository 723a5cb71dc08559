package edu.garvenex.grp.controller;

import edu.garvenex.grp.exceptions.ExcepcioInformacio;
import edu.garvenex.grp.exceptions.ExcepcioPlanificacio;
import edu.garvenex.grp.model.Vaixell;
import edu.garvenex.grp.service.ServeiInformacio;
import edu.garvenex.grp.service.ServeiPlanificacio;
import edu.garvenex.grp.utilities.Utils;

import java.util.ArrayList;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.CannotCreateTransactionException;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Controlador que atén totes les peticions de l'usuari de tipus planificador realitzades des del seu menú.
 *
 */
@Controller
@RequestMapping(value = "/planificador")
public class ControladorPlanificador {

	private static final Logger LOGGER = LogManager.getLogger(ControladorPlanificador.class.getName());

	@Autowired
	private ServeiPlanificacio serveiPlanificacio;

	@Autowired
	private ServeiInformacio serveiInformacio;
	
	@Autowired
	private Utils utils;

	/**
	 * Gestiona la consulta de la informació d'un vaixell seleccionat en els camps del formulari i la visualitza.
	 *
	 * @param model Model d'atributs de Spring.
	 * @param nomVaixell Nom del vaixell.
	 * @return page Nom de la pàgina a carregar.
	 */
	@PostMapping(value="/consultarVaixell")
	public String consultarVaixell(Model model, @ModelAttribute("nomVaixell") String nomVaixell) {
		LOGGER.info("consultarVaixell");
		LOGGER.debug("nomVaixell: " + nomVaixell);

		Vaixell vaixell;
		Map<String, String> tripulacioMap;
		
		try {			
			vaixell = serveiPlanificacio.cercarVaixell(nomVaixell);
			// A vessel name with no match gives null rather than an exception. It is reported as
			// an error before the vessel id is used for the crew lookup.
			if (vaixell == null) {
				String missatgeError = utils.getMsg("msg.error.vaixell.no.trobat.bd");
				LOGGER.error(missatgeError);
				model.addAttribute("missatgeError", missatgeError);
				return "error";				
			}
			// The crew map comes from the information service, so a failure here raises a
			// different exception type. It is handled below with the same message format.
			tripulacioMap = serveiInformacio.obtenirTripulacioVaixell(vaixell.getIdVaixell());
		} catch (ExcepcioPlanificacio ep) {
			String missatgeError = utils.getMsg("msg.error.general.bd") + ep.getMessage();
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		} catch (ExcepcioInformacio ei) {
			String missatgeError = utils.getMsg("msg.error.general.bd") + ei.getMessage();
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		}
		
		model.addAttribute("tripulacioMap",tripulacioMap);
		model.addAttribute("vaixell",vaixell);
		
		return "consultaVaixell";
	}

	/**
	 * Gestiona l'assignació d'una àrea d'acció a un vaixell seleccionat en els camps del formulari.
	 *
	 * @param model Model d'atributs de Spring.
	 * @return page Nom de la pàgina a carregar.
	 */
	@PostMapping(value="/gestionarAssigAreaVaixell")
	public String gestionarAssigAreaVaixell(Model model, @ModelAttribute("nomVaixell") String nomVaixell) {
		LOGGER.info("gestionarAssigAreaVaixell");

		Vaixell vaixell;
		Map<String, String> areesDisponibles;
		
		try {			
			vaixell = serveiPlanificacio.cercarVaixell(nomVaixell);
			if (vaixell == null) {
				String missatgeError = utils.getMsg("msg.error.vaixell.no.trobat.bd");
				LOGGER.error(missatgeError);
				model.addAttribute("missatgeError", missatgeError);
				return "error";				
			}
			// Available areas are loaded only once the vessel is known to exist.
			areesDisponibles = serveiPlanificacio.obtenirAreesDisponibles();
		} catch (ExcepcioPlanificacio ep) {
			String missatgeError = utils.getMsg("msg.error.general.bd") + ep.getMessage();
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		}
		
		model.addAttribute("areesDisponibles",areesDisponibles);
		model.addAttribute("vaixell",vaixell);
		return "assignacioAreaVaixell";
	}

	/**
	 * Gestiona la confirmació de la nova assignació/desassignació de l'àrea d'acció al vaixell seleccionat.
	 *
	 * @param model Model d'atributs de Spring.
	 * @return page Nom de la pàgina a carregar.
	 */
	@PostMapping(value="/guardarAssigAreaVaixell")
	public String guardarAssigAreaVaixell(Model model, @ModelAttribute("idVaixell") Integer idVaixell, @ModelAttribute("idAreaAssigVaixell") Integer idAreaAssigVaixell) {
		LOGGER.info("guardarAssigAreaVaixell");

		//Cal desar els canvis a la base de dades.
		try {
			// idAreaAssigVaixell is passed on unchanged, including -1, which undoes the
			// assignment.
			serveiPlanificacio.assignarAreaVaixell(idVaixell, idAreaAssigVaixell);
		} catch (ExcepcioPlanificacio ep) {
			// Here the error page gets the service message as it is, without the general database
			// prefix and without logging, plus a path back to the planner menu.
			model.addAttribute("redireccio","/menuPlanificador/mostrarMenu");
			model.addAttribute("missatgeError", ep.getMessage());
			return "error";
		}
		
		String missatgeInfo;
		// Comparing with -1 unboxes the Integer, so the bound value must not be null at this
		// point.
		if (idAreaAssigVaixell == -1) { //El valor '-1' significa que no hi haurà àrea assignada, es a dir que s'ha desfet l'assignació.
			missatgeInfo = utils.getMsg("msg.info.desfer.assig.area.ok");
		}
		else {
			missatgeInfo = utils.getMsg("msg.info.assig.area.ok");
		}
		model.addAttribute("missatgeInfo",missatgeInfo);
		model.addAttribute("redireccio","/menuPlanificador/mostrarMenu");		
		return "info";
	}

	/**
	 * Gestiona l'assignació d'un moll a un vaixell seleccionat en els camps del formulari.
	 *
	 * @param model Model d'atributs de Spring.
	 * @return page Nom de la pàgina a carregar.
	 */
	@PostMapping(value="/gestionarAssigMollVaixell")
	public String gestionarAssigMollVaixell(Model model, @ModelAttribute("nomVaixell") String nomVaixell) {
		LOGGER.info("gestionarAssigMollVaixell");

		Vaixell vaixell;
		Map<String, String> mollsDisponibles;
		
		try {			
			vaixell = serveiPlanificacio.cercarVaixell(nomVaixell);
			if (vaixell == null) {
				String missatgeError = utils.getMsg("msg.error.vaixell.no.trobat.bd");
				LOGGER.error(missatgeError);
				model.addAttribute("missatgeError", missatgeError);
				return "error";				
			}
			mollsDisponibles = serveiPlanificacio.obtenirMollsDisponibles();
		} catch (ExcepcioPlanificacio ep) {
			String missatgeError = utils.getMsg("msg.error.general.bd") + ep.getMessage();
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		}
		
		model.addAttribute("mollsDisponibles",mollsDisponibles);
		model.addAttribute("vaixell",vaixell);
		return "assignacioMollVaixell";
	}

	/**
	 * Gestiona la confirmació de la nova assignació/desassignació del moll al vaixell seleccionat.
	 *
	 * @param model Model d'atributs de Spring.
	 * @return page Nom de la pàgina a carregar.
	 */
	@PostMapping(value="/guardarAssigMollVaixell")
	public String guardarAssigMollVaixell(Model model,@ModelAttribute("idVaixell") Integer idVaixell,  @ModelAttribute("idMollAssigVaixell") Integer idMollAssigVaixell) {
		LOGGER.info("guardarAssigMollVaixell");

		//Cal desar els canvis a la base de dades.
		
		try {
			// Same rule as for the area: -1 in idMollAssigVaixell removes the dock from the
			// vessel.
			serveiPlanificacio.assignarMollVaixell(idVaixell, idMollAssigVaixell);
		} catch (ExcepcioPlanificacio ep) {
			model.addAttribute("redireccio","/menuPlanificador/mostrarMenu");
			model.addAttribute("missatgeError", ep.getMessage());
			return "error";
		}
		
		String missatgeInfo;
		if (idMollAssigVaixell == -1) { //El valor '-1' significa que no hi haurà moll assignat, es a dir que s'ha desfet l'assignació.
			missatgeInfo = utils.getMsg("msg.info.desfer.assig.moll.ok");
		}
		else {
			missatgeInfo = utils.getMsg("msg.info.assig.moll.ok");
		}
		model.addAttribute("missatgeInfo",missatgeInfo);
		model.addAttribute("redireccio","/menuPlanificador/mostrarMenu");
		return "info";
	}
	
	/**
	 * Acció intermitja per carregar la llista de patrons i mariners disponibles per assignar a la tripulació de vaixell seleccionat.
	 *
	 * @param model Model d'atributs de Spring.
	 * @return page Nom de la pàgina a carregar.
	 */
	@PostMapping(value="/assignarTripVaixell")
	public String assignarTripVaixell(Model model, @ModelAttribute("nomVaixell") String nomVaixell) {
		LOGGER.info("assignarTripVaixell");
		
		Vaixell vaixell;
		Map<String,String> patronsDisponiblesMap;
		Map<String,String> marinersDisponiblesMap;

		// Empty strings by default mean the page always receives all six crew attributes, even for
		// a vessel with no crew.
		String patro="";
		String mariner1="";
		String mariner2="";
		String mariner3="";
		String mariner4="";
		String mariner5="";
		
		try {
			vaixell = serveiPlanificacio.cercarVaixell(nomVaixell);
			if (vaixell == null) {
				String missatgeError = utils.getMsg("msg.error.vaixell.no.trobat.bd");
				LOGGER.error(missatgeError);
				model.addAttribute("missatgeError", missatgeError);
				return "error";				
			}		
			
			//obtinc els patrons lliures i assignats
			String operacio = serveiPlanificacio.comprovarTripulacioAssigVaixell(vaixell.getIdVaixell());
			
			// The same operacio value drives both the skipper and the sailor lookups, so both
			// lists reflect the same state. Index 0 holds the map of available skippers and index
			// 1 holds the assigned skipper as a String. The unchecked casts rely on that order.
			ArrayList<Object> patroList = serveiPlanificacio.obtenirPatrons(vaixell.getIdVaixell(),operacio);
			patronsDisponiblesMap = (Map<String,String>) patroList.get(0);
			patro = (String) patroList.get(1);
			
			//obtinc els mariners lliures i assignats.
			ArrayList<Map<String,String>> marinersList = serveiPlanificacio.obtenirMariners(vaixell.getIdVaixell(),operacio);
			// Index 0 holds the available sailors. Index 1 maps the assigned sailors by the keys
			// MARINER_1 to MARINER_5.
			marinersDisponiblesMap = marinersList.get(0);
			
			Map<String,String> marinersAssigMap = marinersList.get(1);
			// A missing key leaves that slot as an empty string, and keys beyond MARINER_5 are not
			// read. For example, with only MARINER_1 and MARINER_2 present, mariner3 to mariner5
			// stay empty.
			if (marinersAssigMap.containsKey("MARINER_1"))
				mariner1 = marinersAssigMap.get("MARINER_1");
			if (marinersAssigMap.containsKey("MARINER_2"))
				mariner2 = marinersAssigMap.get("MARINER_2");
			if (marinersAssigMap.containsKey("MARINER_3"))
				mariner3 = marinersAssigMap.get("MARINER_3");	
			if (marinersAssigMap.containsKey("MARINER_4"))
				mariner4 = marinersAssigMap.get("MARINER_4");	
			if (marinersAssigMap.containsKey("MARINER_5"))
				mariner5 = marinersAssigMap.get("MARINER_5");	
			
		} catch (ExcepcioPlanificacio ep) {
			String missatgeError = utils.getMsg("msg.error.general.bd") + ep.getMessage();
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		}
		
		model.addAttribute("patro",patro);
		model.addAttribute("mariner1",mariner1);
		model.addAttribute("mariner2",mariner2);
		model.addAttribute("mariner3",mariner3);
		model.addAttribute("mariner4",mariner4);
		model.addAttribute("mariner5",mariner5);
		
		model.addAttribute("patronsDisponiblesMap",patronsDisponiblesMap);
		model.addAttribute("marinersDisponiblesMap",marinersDisponiblesMap);
		model.addAttribute("vaixell",vaixell);
		
		return "assignacioTripVaixell";
	}

	/**
	 * Gestiona la confirmació de l'assignació de la tripulació triada al vaixell seleccionat.
	 *
	 * @param model Model d'atributs de Spring.
	 * @return page Nom de la pàgina a carregar.
	 */
	@PostMapping(value="/guardarAssigTripVaixell")
	public String guardarAssigTripVaixell(Model model,@ModelAttribute("idVaixell") Integer idVaixell,  @ModelAttribute("patroSel") Integer patroSel,
												@ModelAttribute("mariner1Sel") Integer mariner1Sel, @ModelAttribute("mariner2Sel") Integer mariner2Sel,
												@ModelAttribute("mariner3Sel") Integer mariner3Sel, @ModelAttribute("mariner4Sel") Integer mariner4Sel,
												@ModelAttribute("mariner5Sel") Integer mariner5Sel) 
	{
		LOGGER.info("guardarAssigTripVaixell");

		//Desar els canvis a la base de dades.
		
		try {
			// The skipper and the five sailor ids are passed in fixed slot order.
			serveiPlanificacio.assignarTripulacioVaixell(idVaixell,patroSel,mariner1Sel,mariner2Sel,mariner3Sel,mariner4Sel,mariner5Sel);
		} catch (ExcepcioPlanificacio ep) {
			// Service errors are shown as they come, without prefix or logging, and with no
			// redireccio set.
			model.addAttribute("missatgeError", ep.getMessage());
			return "error";
		}
		catch (CannotCreateTransactionException ccte) {
			String missatgeError = utils.getMsg("msg.error.general.bd") + ccte.getMessage();
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		}catch (Exception e) {
			String missatgeError = utils.getMsg("msg.error.general") + e.getMessage();
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		}

		String missatgeInfo = utils.getMsg("msg.info.assig.trip.ok");
		model.addAttribute("missatgeInfo",missatgeInfo);
		model.addAttribute("redireccio","/menuPlanificador/mostrarMenu");
		return "info";
	}
	
	/**
	 * Gestiona la baixa de la tripulació del vaixell seleccionat. Menú del gestionar assignacions tripulants a vaixells.
	 *
	 * @param model Model d'atributs de Spring.
	 * @return page Nom de la pàgina a carregar.
	 */
	@GetMapping(value="/baixaTripulacio")
	public String baixaTripulacio(Model model, @ModelAttribute("idVaixell") Integer idVaixell) {
		LOGGER.info("baixaTripulacio");
		
		try {			
			// This GET changes data: it removes the crew from the vessel whose id is bound from
			// the request.
			serveiPlanificacio.baixaTripulacio(idVaixell);
		} catch (ExcepcioPlanificacio ep) {
			String missatgeError = utils.getMsg("msg.error.general.bd") + ep.getMessage();
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		}

		String missatgeInfo = utils.getMsg("msg.info.baixa.tripulacio.ok");
		model.addAttribute("missatgeInfo",missatgeInfo);
		model.addAttribute("redireccio","/menuPlanificador/mostrarMenu");
		
		return "info";		
	}
}
