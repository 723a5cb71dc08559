/*
 * Turns message keys, dates and one-letter states into display text. getMsg builds a locale from
 * the injected language and country properties, falling back to ca_ES, and looks the key up in the
 * injected MessageSource. On a failed lookup or format, getMsg and formatDate return an empty
 * string rather than throwing.
 */
package edu.garvenex.grp.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.MessageSource;
import org.springframework.context.NoSuchMessageException;
import org.springframework.stereotype.Component;

@Component
public class Utils {

	private static final Logger LOGGER = LogManager.getLogger(Utils.class.getName());

	/**
	 * Used whenever the configured language or country is blank or the Locale cannot be built.
	 */
	private static final Locale defaultLocale = new Locale("ca", "ES");
	
	@Autowired
	private MessageSource messageSource;

	@Value("${locale.pais}")
	private String pais;
	
	@Value("${locale.idioma}")
	private String idioma;
	
	/**
	 * Permet recuperar el literal que s'indiqui per parametre
	 * @param entry  Literal a recuperar
	 * @return ""  Si el literal no es pot recuperar
	 */	
	public String getMsg(String entry) {
		Locale locale = defaultLocale;
		String message = "";
		LOGGER.debug("pais: " + pais);
		LOGGER.debug("idioma: " + idioma);
		
		try {
			// Both values must be non-empty. If idioma is "es" and pais is empty, the locale stays
			// ca_ES.
			if (pais != null && !pais.isEmpty() && idioma != null && !idioma.isEmpty()) {
				locale = new Locale(idioma, pais);
			} 

		} catch (Exception e) {
			LOGGER.error("No s'ha pogut carregar el idioma (locale) del fitxer de propietats (configuration.properties), error de tipus: "+ e.getMessage());
			LOGGER.debug("Es carregarà el idioma (locale) per defecte");
			locale = defaultLocale;
		}
	    
    	try {
    		// Passing null arguments means no placeholder substitution. Any failure leaves message
    		// as "", the documented not-found result.
    		message = messageSource.getMessage(entry, null, locale);
    		
		} catch (NoSuchMessageException nsme) {
    		LOGGER.error("No s'ha pogut carregar el missatge del fitxer de propietats (messages_xx_XX.properties), error de tipus: "+ nsme.getMessage());
    		
		} catch (Exception e) {
    		LOGGER.error("No s'ha pogut carregar el missatge del fitxer de propietats (messages_xx_XX.properties), error de tipus: "+ e.getMessage());
		}

    		
		    	
    	
    	return message;
	}

	/**
	 * Permet formatar un camp de tipus Date en format literal dd-MM-yyyy
	 */	
	public String formatDate(Date data) {
		LOGGER.info("formatDate : inici");
		if (data == null) {
			return "";
		}
		// The pattern gives a two-digit day and month and a four-digit year, joined by hyphens.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		String dataLiteral = "";
		try {
			dataLiteral = sdf.format(data);
		} catch (Exception e) {
			return "";
		}
		return dataLiteral;
	}
	
	/**
	 * Permet formatar una inicial de l'estat en el sistema en un literal més comprensible en pantalla
	 */	
	public String formatEstatEnSistema(String estatEnSistema) {
		// The argument must not be null because equalsIgnoreCase is called on it. Lower-case "a"
		// also maps to Actiu, and any other code, such as "C", is returned unchanged.
		if (estatEnSistema.equalsIgnoreCase("A")) {
			estatEnSistema = "Actiu";
		} else if (estatEnSistema.equalsIgnoreCase("B")) {
			estatEnSistema = "Baixa";
		}
		return estatEnSistema;
	}
	
	
	
}
