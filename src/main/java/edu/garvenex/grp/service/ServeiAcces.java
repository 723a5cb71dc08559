/*
 * Authenticates a login and password against the stored users and reports the outcome in a string
 * map instead of throwing. The login is trimmed and checked for existence through DaoUsuari, the
 * user is loaded, and its state code decides the next step. For state "A" the raw password is
 * compared with the stored hash by the injected PasswordEncoder. Failures set RESULTAT to "NOK"
 * with a MISSATGE built by Utils.getMsg, and success sets "OK" and adds TIPUS_USUARI.
 */
package edu.garvenex.grp.service;

import edu.garvenex.grp.dao.DaoUsuari;
import edu.garvenex.grp.exceptions.ExcepcioUsuari;
import edu.garvenex.grp.model.Usuari;
import edu.garvenex.grp.utilities.Utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

@Service("ServeiAcces")
public class ServeiAcces {
  private static final Logger LOGGER = LogManager.getLogger(ServeiAcces.class.getName());
  
  @Autowired
  private DaoUsuari daoUsuari;

  @Autowired
  private Utils utils;

  @Autowired
  private PasswordEncoder codificadorContrasenyes;
  
  public Map<String,String> cercarUsuariAcces(String login, String contrasenya) {

    Map<String,String> resultat = new HashMap<String,String>();
    
    // Both keys are filled up front, so callers can always read RESULTAT and MISSATGE, even on the
    // paths that set neither.
    String missatge = " ";
    resultat.put("RESULTAT", " ");
    resultat.put("MISSATGE", missatge);
    
    Usuari usuari = null;
    Boolean existeixUsuari = false;
    
    try {
      // Trimming makes " joan " and "joan" find the same user; a null login is passed on to the
      // DAO unchanged.
      if (login != null) {
        login = login.trim();
      }
      existeixUsuari = daoUsuari.usuariExisteix(login);
    } catch (ExcepcioUsuari eu) {
      // A database failure message is the localized prefix plus the exception text, and the method
      // returns at once without further lookups.
      missatge=utils.getMsg("msg.error.general.bd")+eu.getMessage();
      resultat.put("RESULTAT","NOK");
      resultat.put("MISSATGE", missatge);
      return resultat;
    }
    
    // An unknown login is not an exception: it yields NOK with the not-found message and reaches
    // the final return.
    if (!existeixUsuari) {
      missatge="msg.error.usuari.no.trobat.bd";
      missatge=utils.getMsg(missatge);
      resultat.put("RESULTAT", "NOK");
      resultat.put("MISSATGE", missatge);
    } else {
      try {
        usuari = daoUsuari.cercarUsuari(login);
      } catch (ExcepcioUsuari eu) {
        missatge="msg.error.general.bd";
        missatge=utils.getMsg(missatge)+eu.getMessage();
        resultat.put("RESULTAT", "NOK");
        resultat.put("MISSATGE", missatge);
        return resultat;
      }
      // Handles a user reported as existing whose load still returned nothing.
      if (usuari == null) {
        missatge="msg.error.general";
        missatge=utils.getMsg(missatge)+"(cercarUsuariAcces) usuari es null";
        resultat.put("RESULTAT","NOK");
        resultat.put("MISSATGE", missatge);
        return resultat;
      } else {
        LOGGER.debug("Usuari cercat: " + usuari.toString());

        // State "B", in any case, is rejected before any password check, so the password is never
        // compared for such users.
        if ("B".equalsIgnoreCase(usuari.getEstatEnSistema())) {
          missatge = utils.getMsg("msg.error.acces.usuari.inactiu");
          resultat.put("RESULTAT", "NOK");
          resultat.put("MISSATGE", missatge);
        } else if ("A".equalsIgnoreCase(usuari.getEstatEnSistema())) {
          // matches hashes the raw password and compares it with the stored encoded value; the
          // stored hash is never decoded.
          if (!codificadorContrasenyes.matches(contrasenya, usuari.getContrasenya())) {
            missatge = utils.getMsg("msg.error.acces.contrasenya.nok");
            resultat.put("RESULTAT", "NOK");
            resultat.put("MISSATGE", missatge);
          } else {
            // On success MISSATGE keeps its initial single space.
            resultat.put("RESULTAT", "OK");
            resultat.put("TIPUS_USUARI", usuari.getTipusUsuari());
          }
        }

      }
    }
    // A state code other than "A" or "B" reaches here with RESULTAT still " ", neither OK nor NOK.
    return resultat;
  }
  
}
