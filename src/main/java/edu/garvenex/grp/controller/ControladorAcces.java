package edu.garvenex.grp.controller;

import edu.garvenex.grp.exceptions.ExcepcioUsuari;
import edu.garvenex.grp.model.Usuari;
import edu.garvenex.grp.service.ServeiAcces;
import edu.garvenex.grp.service.ServeiUsuari;
import edu.garvenex.grp.utilities.Utils;

import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * En aquest controlador trobaràs els mètodes que gestiones els accessos del
 * usuaris al sistema.
 * També farem el control de usuaris autenticats amb sessió.
 */

@Controller
@RequestMapping("/acces")
/**
 * mapeja a nivel de classe
 */
public class ControladorAcces {
    private static final Logger LOGGER = LogManager.getLogger(ControladorAcces.class.getName());
    @Autowired
    private ServeiAcces serveiAcces;
    @Autowired
    private ServeiUsuari serveiUsuari;
    @Autowired
    private Utils utils;

    @GetMapping("/ini")/**mapeja un mètode a nivell de mètode (utilitzem atributs)*/
    public String accesIni(HttpSession session, Model model) /**a nivell de param, def la sessio*/{
        LOGGER.info("accesIni");
        if (session != null) {
            if (session.getAttribute("usuari") != null) {
                session.removeAttribute("usuari");
            }/**esborrem l'usuari de la sessió*/
            if (session.getAttribute("tipusUsuari") != null) {
                session.removeAttribute("tipusUsuari");
            }/**esborrem el tipus d'usuari de la sessió*/
        }
        return "login";
    }

    @PostMapping("/login")
    public String accesLogin(HttpSession session, Model model, @ModelAttribute("usuari") Usuari usuari) {
        LOGGER.info("accesLogin");
        LOGGER.debug("Login es: " + usuari.getLogin());
        Map<String, String> resultat = serveiAcces.cercarUsuariAcces(usuari.getLogin(), usuari.getContrasenya());
        /**obtenim un map de string a string*/
        if (resultat.get("RESULTAT").equalsIgnoreCase("NOK")) {
            String missatgeError = resultat.get("MISSATGE");
            LOGGER.error(missatgeError);
            model.addAttribute("missatgeError", missatgeError);
            return "error"; /**En cas d'error ens retornen a la pàgina d'errors*/
        } else if (resultat.get("RESULTAT").equalsIgnoreCase("OK")) {
            String tipusUsuari = resultat.get("TIPUS_USUARI");
            LOGGER.debug("TipusUsuari: " + tipusUsuari);
            /**afegim coses a la sessió per a recordar dades al llarg de tots els temes*/
            session.setAttribute("usuari", usuari.getLogin());
            session.setAttribute("tipusUsuari", tipusUsuari);
            /**continuem segons el tipus de usuari que tinguem*/
            if ("ADMINISTRADOR".equalsIgnoreCase(tipusUsuari)) {
                return "menuAdministrador"; /**redirigim la pàgina a menuAdministrador.html en aquest directori*/
            } else if ("PLANIFICADOR".equalsIgnoreCase(tipusUsuari)) {
                return "menuPlanificador"; /**redirigim sinó a menuPlanificador.html, en aquest directori*/
            } else if ("TRIPULANT".equalsIgnoreCase(tipusUsuari)) {
                return "menuTripulant"; /**redirigim sinó a menuTripulant, en aquest directori*/
            }
        }
        return "login";/**si no és cap, tornem a la pàgina d'inici*/
    }

    @GetMapping("/logout")
    public String accesLogout(HttpSession session, Model model) {
        LOGGER.info("accesLogout");
        if (session != null) {
            if (session.getAttribute("usuari") != null) {
                session.removeAttribute("usuari");
            }/**esborrem les dades de l'usuari de la sessió*/
            if (session.getAttribute("tipusUsuari") != null) {
                session.removeAttribute("tipusUsuari");
            }
        }
        String missatgeInfo = utils.getMsg("msg.info.sortir.aplicacio");
        String redireccio = "/acces/ini";
        model.addAttribute("redireccio", redireccio);
        model.addAttribute("missatgeInfo", missatgeInfo);
        return "info"; /**anem a una pàgina informativa*/
    }

    /**
     * Obtenim el parametre login, ho fem mitjançant un moddel i model attribute,
     * i ho exporta a la pàgina web
     */
    @PostMapping("/canviContrasenya")
    public String canviContrasenya(Model model, @ModelAttribute("login") String login,
                                   @ModelAttribute("contrasenyaActual") String contrasenyaActual,
                                   @ModelAttribute("contrasenyaNova") String contrasenyaNova,
                                   @ModelAttribute("tipusUsuari") String tipusUsuari) {
        LOGGER.info("canviContrasenya");
        Boolean contrasenyaValida = false;
        try {
            contrasenyaValida = serveiUsuari.comprovarContrasenya(login, contrasenyaActual);
            if (!contrasenyaValida) {
                model.addAttribute("missatgeError", utils.getMsg("msg.error.contrasenya.nok"));
                return "error";
            }
            serveiUsuari.canviarContrasenya(login, contrasenyaNova);
        } catch (ExcepcioUsuari eu) {
            String missatgeError = utils.getMsg("msg.error.general.bd") + eu.getMessage();
            LOGGER.error(missatgeError);
            model.addAttribute("missatgeError", missatgeError);
            return "error";
        }
        if (tipusUsuari.equalsIgnoreCase("planificador")) {
            model.addAttribute("redireccio", "/menuPlanificador/mostrarMenu");
        } else if (tipusUsuari.equalsIgnoreCase("tripulant")) {
            model.addAttribute("redireccio", "/menuTripulant/mostrarMenu");
        }
        model.addAttribute("missatgeInfo", utils.getMsg("msg.info.mod.contrasenya.ok"));
        return "info";
    }

    /**
     * Métode que s'executa si el temps de sessió està expirat
     */
    @GetMapping("/tempsSessioExpirat")
    public String tempsSessioExpirat(Model model) {
        LOGGER.info("tempsSessioExpirat");
        String missatgeInfo = utils.getMsg("msg.info.sessio.expirada");
        String redireccio = "/acces/ini";
        model.addAttribute("redireccio", redireccio);
        model.addAttribute("missatgeInfo", missatgeInfo);
        return "info";
    }

    /**
     * Mètode que s'executa quan no te autorització per a accedir a l'url que ha triat.
     */
    @GetMapping("/accesDenegat")
    public String accesDenegat(Model model) {
        LOGGER.info("accesDenegat");

        String missatgeInfo = utils.getMsg("msg.info.acces.denegat");
        String redireccio = "/acces/ini";
        model.addAttribute("redireccio", redireccio);
        model.addAttribute("missatgeInfo", missatgeInfo);
        return "info";
    }

}
