/*
 * Handles the administrator's user-account screens under /administrador: creating an account for
 * an employee, editing it, switching its state and viewing it. Each action is a two-step flow: a
 * lookup endpoint fills the model for a form view, and a guardar endpoint sends the submitted
 * fields to ServeiUsuari and renders the shared info view with a redirect back to the admin menu.
 * Most service calls answer with maps keyed RESULTAT (OK or NOK), MISSATGE and, for lookups,
 * USUARI and EMPLEAT. A NOK answer or an ExcepcioUsuari renders the error view with missatgeError
 * instead.
 */
package edu.garvenex.grp.controller;

import edu.garvenex.grp.exceptions.ExcepcioUsuari;
import edu.garvenex.grp.model.Empleat;
import edu.garvenex.grp.model.Usuari;
import edu.garvenex.grp.service.ServeiUsuari;
import edu.garvenex.grp.utilities.Utils;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Classe Controlador ControladorAdministrador.
 * Realitza la comunicació entre les vistes web de l'administrador i els serveis
 * d'aquest actor.
 */

@Controller
@RequestMapping("/administrador")
public class ControladorAdministrador {
	private static final Logger LOGGER = LogManager.getLogger(ControladorAdministrador.class.getName());

	@Autowired
	private ServeiUsuari serveiUsuari;
	@Autowired
	private Utils utils;

	/**
	 * Loads the employee chosen by idEmpleat and hands it to the altaUsuari form. A lookup failure
	 * is shown as an error page whose text is a fixed prefix followed by the exception message.
	 */
	@PostMapping("/altaUsuari")
	public String altaUsuari(
			Model model,
			@ModelAttribute("idEmpleat") Integer idEmpleat
	) {
		LOGGER.info("altaUsuari");
		LOGGER.debug("idEmpleat: " + idEmpleat);

		Empleat empleat;

		try {
			empleat = serveiUsuari.cercarEmpleat(idEmpleat);
		} catch (ExcepcioUsuari eu) {
			String missatgeError = "Error general de bbdd de tipus: " + eu.getMessage();
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		}

		model.addAttribute("empleat", empleat);

		return "altaUsuari";
	}

	/**
	 * Saves a new account from the altaUsuari form. The service does the checking and reports the
	 * outcome in its map, and that map's MISSATGE is shown on both the error and the info page.
	 */
	@PostMapping("/guardarAltaUsuari")
	public String guardarAltaUsuari(
			HttpSession session,
			Model model,
			@ModelAttribute("idUsuari") Integer idUsuari,
			@ModelAttribute("tipusUsuari") String tipusUsuari,
			@ModelAttribute("login") String login,
			@ModelAttribute("contrasenya") String contrasenya,
			@ModelAttribute("eMail") String eMail
	) {
		LOGGER.info("guardarAltaUsuari");
		LOGGER.debug("idUsuari: " + idUsuari);
		LOGGER.debug("tipusUsuari: " + tipusUsuari);

		// The login that accesLogin stored in the session at sign-in is passed on as the acting
		// administrator. getAttribute gives null if the session holds no such attribute.
		String usuariAdministrador = (String) session.getAttribute("usuari");

		Map<String, String> resultatMap = serveiUsuari.altaUsuari(usuariAdministrador, idUsuari, tipusUsuari, login, contrasenya, eMail);

		String resultat = resultatMap.get("RESULTAT");

		// A RESULTAT other than OK or NOK, in any letter case, skips both branches and still
		// renders info, but with no message or redirect.
		if(resultat.equalsIgnoreCase("NOK")) {
			String missatgeError = resultatMap.get("MISSATGE");
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		} else if (resultat.equalsIgnoreCase("OK")) {
			String missatgeInfo = resultatMap.get("MISSATGE");
			LOGGER.info("INFO: " + missatgeInfo);
			model.addAttribute("redireccio", "/menuAdministrador/mostrarMenu");
			model.addAttribute("missatgeInfo", missatgeInfo);
		}

		return "info";
	}

	/**
	 * Looks up the account by login and gives the modificacioUsuari form both the Usuari and its
	 * linked Empleat. A NOK answer shows its MISSATGE on the error page instead.
	 */
	@PostMapping("/modificarUsuari")
	public String modificarUsuari(
			Model model,
			@ModelAttribute("login") String login
	) {
		LOGGER.info("modificarUsuari");
		LOGGER.debug("login: " + login);

		Map<String, Object> resultatMap = serveiUsuari.cercarUsuari(login);

		String resultat = (String) resultatMap.get("RESULTAT");

		if (resultat.equalsIgnoreCase("NOK")) {
			String missatgeError = (String) resultatMap.get("MISSATGE");
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		} else if (resultat.equalsIgnoreCase("OK")) {
			Usuari usuari = (Usuari) resultatMap.get("USUARI");
			Empleat empleat = (Empleat) resultatMap.get("EMPLEAT");

			model.addAttribute("usuari", usuari);
			model.addAttribute("empleat", empleat);
		}

		return "modificacioUsuari";
	}

	/**
	 * Follows the same flow as guardarAltaUsuari, but the user type is not sent. Only the login,
	 * password and e-mail of the account given by idUsuari go to the service.
	 */
	@PostMapping("/guardarModificacioUsuari")
	public String guardarModificacioUsuari(
			HttpSession session,
			Model model,
			@ModelAttribute("idUsuari") Integer idUsuari,
			@ModelAttribute("login") String login,
			@ModelAttribute("contrasenya") String contrasenya,
			@ModelAttribute("eMail") String eMail
	) {
		LOGGER.info("guardarModificacioUsuari");
		LOGGER.debug("idUsuari: " + idUsuari);
		LOGGER.debug("login: " + login);

		String usuariAdministrador = (String) session.getAttribute("usuari");

		Map<String, String> resultatMap = serveiUsuari.modificaUsuari(usuariAdministrador, idUsuari, login, contrasenya, eMail);

		String resultat = resultatMap.get("RESULTAT");

		if (resultat.equalsIgnoreCase("NOK")) {
			String missatgeError = resultatMap.get("MISSATGE");
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		} else if (resultat.equalsIgnoreCase("OK")) {
			String missatgeInfo = resultatMap.get("MISSATGE");
			LOGGER.info("INFO: " + missatgeInfo);
			model.addAttribute("redireccio", "/menuAdministrador/mostrarMenu");
			model.addAttribute("missatgeInfo", missatgeInfo);
		}

		return "info";
	}

	/**
	 * Reuses the same lookup as modificarUsuari and adds the state choices before rendering
	 * canviEstatUsuari.
	 */
	@PostMapping("/canviarEstatUsuari")
	public String canviarEstatUsuari(
			Model model,
			@ModelAttribute("login") String login
	) {
		LOGGER.info("canviarEstatUsuari");
		LOGGER.debug("login: " + login);

		Map<String, Object> resultatMap = serveiUsuari.cercarUsuari(login);

		String resultat = (String) resultatMap.get("RESULTAT");

		if (resultat.equalsIgnoreCase("NOK")) {
			String missatgeError = (String) resultatMap.get("MISSATGE");
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		} else if (resultat.equalsIgnoreCase("OK")) {
			Usuari usuari = (Usuari) resultatMap.get("USUARI");
			Empleat empleat = (Empleat) resultatMap.get("EMPLEAT");

			// LinkedHashMap keeps insertion order, so the view lists A (Actiu) before B (Baixa).
			// The keys are the state codes and the values their labels.
			Map<String, String> opcionsEstatUsuari = new LinkedHashMap<>();
			opcionsEstatUsuari.put("A", "Actiu");
			opcionsEstatUsuari.put("B", "Baixa");

			model.addAttribute("opcionsEstatUsuari", opcionsEstatUsuari);
			model.addAttribute("usuari", usuari);
			model.addAttribute("empleat", empleat);
		}

		return "canviEstatUsuari";
	}

	/**
	 * Only estatUsuariSel goes to the service, and estatUsuari is just logged. This save reports
	 * failure through ExcepcioUsuari rather than a result map, so every success gets the same
	 * fixed message.
	 */
	@PostMapping("/guardarEstatUsuari")
	public String guardarEstatUsuari(
			HttpSession session,
			Model model,
			@ModelAttribute("estatUsuariSel") String estatUsuariSel,
			@ModelAttribute("estatUsuari") String estatUsuari,
			@ModelAttribute("login") String login
	) {
		LOGGER.info("guardarEstatUsuari");
		LOGGER.debug("estatUsuariSel: " + estatUsuariSel);
		LOGGER.debug("estatUsuari: " + estatUsuari);

		String usuariAdministrador = (String) session.getAttribute("usuari");

		try {
			serveiUsuari.actualitzaEstatUsuari(usuariAdministrador, login, estatUsuariSel);
		} catch (ExcepcioUsuari eu) {
			String missatgeError = "Error general de bbdd de tipus: " + eu.getMessage();
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		}

		String missatgeInfo = "Canvi de estat del usuari guardat amb èxit";
		model.addAttribute("redireccio", "/menuAdministrador/mostrarMenu");
		model.addAttribute("missatgeInfo", missatgeInfo);

		return "info";
	}

	/**
	 * Shows one account in read-only form, preparing display strings before rendering
	 * consultaUsuari.
	 */
	@PostMapping("/consultarUsuari")
	public String consultarUsuari(
			Model model,
			@ModelAttribute("login") String login
	) {
		LOGGER.info("consultarUsuari");

		Map<String, Object> resultatMap = serveiUsuari.cercarUsuari(login);

		String resultat = (String) resultatMap.get("RESULTAT");

		if (resultat.equalsIgnoreCase("NOK")) {
			String missatgeError = (String) resultatMap.get("MISSATGE");
			LOGGER.error(missatgeError);
			model.addAttribute("missatgeError", missatgeError);
			return "error";
		}  else if (resultat.equalsIgnoreCase("OK")) {
			Usuari usuari = (Usuari) resultatMap.get("USUARI");
			Empleat empleat = (Empleat) resultatMap.get("EMPLEAT");

			// The raw state on the returned Usuari is overwritten with its formatted text, so the
			// view reads the display form straight from the object.
			String estatEnSistema = utils.formatEstatEnSistema(usuari.getEstatEnSistema());
			usuari.setEstatEnSistema(estatEnSistema);

			// The three dates are formatted into separate model attributes, which leaves the
			// Usuari date fields unchanged.
			String dataAlta = utils.formatDate(usuari.getDataAlta());
			String dataModificacio = utils.formatDate(usuari.getDataModificacio());
			String dataBaixa = utils.formatDate(usuari.getDataBaixa());

			LOGGER.debug("cercarUsuari: empleat cercat: " + empleat.toString());
			LOGGER.debug("cercarUsuari: usuari cercat: " + usuari.toString());

			model.addAttribute("dataAlta", dataAlta);
			model.addAttribute("dataModificacio", dataModificacio);
			model.addAttribute("dataBaixa", dataBaixa);
			model.addAttribute("usuari", usuari);
			model.addAttribute("empleat", empleat);
		}

		return "consultaUsuari";
	}


}
