/*
 * User administration covering listing, state changes, creation, modification, lookup together
 * with the linked Empleat, and password checks and changes. Passwords are hashed with the injected
 * PasswordEncoder before DaoUsuari stores them and are checked with matches. modificaUsuari,
 * altaUsuari and cercarUsuari catch errors and report them in RESULTAT and MISSATGE maps. The
 * other methods let ExcepcioUsuari propagate.
 */
package edu.garvenex.grp.service;

import edu.garvenex.grp.dao.DaoUsuari;
import edu.garvenex.grp.exceptions.ExcepcioUsuari;
import edu.garvenex.grp.model.Empleat;
import edu.garvenex.grp.model.Usuari;
import edu.garvenex.grp.utilities.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

@Service("ServeiUsuari")
public class ServeiUsuari {
  private static final Logger LOGGER = LogManager.getLogger(ServeiUsuari.class.getName());
  
  @Autowired
  private DaoUsuari daoUsuari;

  @Autowired
  private Utils utils;

  @Autowired
  private PasswordEncoder codificadorContrasenyes;

  public List<Usuari> obtenirLlistatUsuaris() throws ExcepcioUsuari {
    LOGGER.info("obtenirLlistatUsuaris");

    List<Usuari> llistatUsuari = daoUsuari.obtenirLlistatUsuaris();
    return llistatUsuari;
  }

  public List<Empleat> obtenirLlistatEmpleats() throws ExcepcioUsuari {
    LOGGER.info("obtenirLlistatEmpleats");

    List<Empleat> llistatEmpleat = daoUsuari.obtenirLlistatEmpleats();
    return llistatEmpleat;
  }

  /**
   * A thin pass-through: the administrator login, target login and new state reach the DAO
   * unchanged.
   */
  public void actualitzaEstatUsuari(String usuariAdministrador, String login, String estatUsuari)
      throws ExcepcioUsuari {
    LOGGER.info("actualitzaEstatUsuari");

    daoUsuari.actualitzaEstatUsuari(usuariAdministrador, login, estatUsuari);
  }

  /**
   * Only ExcepcioUsuari is caught. Text containing "duplicate entry" becomes the duplicated-user
   * message, and other failures get the general database prefix plus the exception text.
   */
  public Map<String, String> modificaUsuari(String usuariAdministrador, Integer idUsuari, String login, String contrasenya,
      String eMail) {
    LOGGER.info("modificaUsuari");

    Map<String, String> resultat = new HashMap<String, String>();

    try {
      // El formulari torna el resum desat si no s'ha canviat la contrasenya: aquest no es torna a codificar.
      if (!contrasenya.equals(daoUsuari.cercarContrasenya(idUsuari))) {
        contrasenya = codificadorContrasenyes.encode(contrasenya);
      }
      // The DAO receives either the unchanged stored hash or a fresh hash, never the raw password.
      daoUsuari.modificaUsuari(usuariAdministrador, idUsuari, login, contrasenya, eMail);
      resultat.put("RESULTAT", "OK");
      resultat.put("MISSATGE", utils.getMsg("msg.info.mod.usuari.ok"));
    } catch (ExcepcioUsuari eu) {
      if (eu.getMessage().toUpperCase().indexOf("DUPLICATE ENTRY") != -1) {
        resultat.put("RESULTAT", "NOK");
        resultat.put("MISSATGE", utils.getMsg("msg.error.id.usuari.duplicat"));
      } else {
        resultat.put("RESULTAT", "NOK");
        resultat.put("MISSATGE", utils.getMsg("msg.error.general.bd") + eu.getMessage());
      }
    }

    return resultat;
  }

  /**
   * The raw password is hashed inline before insertion, and failures follow the same
   * duplicate-or-general rule as modificaUsuari.
   */
  public Map<String, String> altaUsuari(String usuariAdministrador, Integer idUsuari, String tipusUsuari, String login,
      String contrasenya, String eMail) {
    LOGGER.info("altaUsuari");

    Map<String, String> resultat = new HashMap<String, String>();

    try {
      daoUsuari.altaUsuari(usuariAdministrador, idUsuari, tipusUsuari, login, codificadorContrasenyes.encode(contrasenya), eMail);
      resultat.put("RESULTAT", "OK");
      resultat.put("MISSATGE", utils.getMsg("msg.info.alta.usuari.ok"));
    } catch (ExcepcioUsuari eu) {
      if (eu.getMessage().toUpperCase().indexOf("DUPLICATE ENTRY") != -1) {
        resultat.put("RESULTAT", "NOK");
        resultat.put("MISSATGE", utils.getMsg("msg.error.id.usuari.duplicat"));
      } else {
        resultat.put("RESULTAT", "NOK");
        resultat.put("MISSATGE", utils.getMsg("msg.error.general.bd") + eu.getMessage());
      }
    }

    return resultat;
  }

  /**
   * The result map holds Object values, so on success USUARI and EMPLEAT carry the model objects.
   * On failure only RESULTAT and MISSATGE are set. A missing login gives NOK without touching the
   * second query.
   */
  public Map<String, Object> cercarUsuari(String login) {
    LOGGER.info("cercarUsuari");
    LOGGER.debug("cercarUsuari: login: " + login);

    if (login != null) {
      login = login.trim();
    }

    Map<String, Object> resultat = new HashMap<String, Object>();

    String missatge = " ";
    resultat.put("RESULTAT", " ");
    resultat.put("MISSATGE", missatge);

    Empleat empleat = null;
    Usuari usuari = null;
    Boolean existeixUsuari = false;

    try {
      existeixUsuari = daoUsuari.usuariExisteix(login);
    } catch (ExcepcioUsuari eu) {
      missatge = utils.getMsg("msg.error.general.bd") + eu.getMessage();
      resultat.put("RESULTAT", "NOK");
      resultat.put("MISSATGE", missatge);
      return resultat;
    }

    if (!existeixUsuari) {
      missatge = utils.getMsg("msg.error.usuari.no.trobat.bd");
      resultat.put("RESULTAT", "NOK");
      resultat.put("MISSATGE", missatge);
    } else {
      try {
        usuari = daoUsuari.cercarUsuari(login);
        // The Empleat is looked up with the user's id, so both records share that id.
        empleat = daoUsuari.cercarEmpleat(usuari.getIdUsuari());
        resultat.put("RESULTAT", "OK");

        resultat.put("USUARI", usuari);
        resultat.put("EMPLEAT", empleat);
      } catch (ExcepcioUsuari eu) {
        missatge = utils.getMsg("msg.error.general.bd") + eu.getMessage();
        resultat.put("RESULTAT", "NOK");
        resultat.put("MISSATGE", missatge);
        return resultat;
      } catch (Exception e) {
        missatge = utils.getMsg("msg.error.general") + e.getMessage();
        resultat.put("RESULTAT", "NOK");
        resultat.put("MISSATGE", missatge);
        return resultat;
      }
    }

    return resultat;
  }

  public Empleat cercarEmpleat(Integer idEmpleat) throws ExcepcioUsuari {
    LOGGER.info("cercarEmpleat");

    Empleat empleat = daoUsuari.cercarEmpleat(idEmpleat);
    return empleat;
  }

  /**
   * Loads the stored hash and lets the PasswordEncoder compare it; a DAO failure propagates rather
   * than yielding false.
   */
  public Boolean comprovarContrasenya(String login, String contrasenya) throws ExcepcioUsuari {
    LOGGER.info("comprovarContrasenya");

    Boolean contrasenyaValida = false;

    Usuari usuari = daoUsuari.cercarUsuari(login);
    if (codificadorContrasenyes.matches(contrasenya, usuari.getContrasenya())) {
      contrasenyaValida = true;
    }

    return contrasenyaValida;
  }

  /**
   * Only the newly encoded hash is passed to the DAO.
   */
  public void canviarContrasenya(String login, String contrasenya) throws ExcepcioUsuari {
    LOGGER.info("canviarContrasenya");

    daoUsuari.canviarContrasenya(login, login, codificadorContrasenyes.encode(contrasenya));
  }
}
