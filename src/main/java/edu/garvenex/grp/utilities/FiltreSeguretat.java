/*
 * Guards the administrator, planner and crew areas by inspecting each request's servlet path and
 * session before it reaches the rest of the filter chain. doFilter picks the first role keyword
 * found in the path, then asks esSessioExpirada and esAccesDenegat whether to redirect to the
 * session-expired or access-denied page. The request continues down the chain only when no
 * redirect was sent. Paths containing none of the keywords pass unchecked.
 */
package edu.garvenex.grp.utilities;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Permet implementar un filtre de seguretat a l'aplicació per controlar els accessos per tipus d'usuari
 * Verifica que l'usuari autenticat pot accedir al ServletPath.
 */
public class FiltreSeguretat implements Filter {

	private static final Logger LOGGER = LogManager.getLogger(FiltreSeguretat.class.getName());
	
	/**
	 * Matching is a case-insensitive substring test tried in order, so a path such as
	 * "/administrador/usuaris" takes the first branch, and a path containing two keywords is
	 * checked only against the first one.
	 */
	public void doFilter(ServletRequest request, ServletResponse response,FilterChain chain) throws IOException, ServletException {
		// Cleared once a redirect is sent, so the already committed response is not handed on to
		// the chain.
		Boolean doFilter = true;
		String servletPath = getServletPath(request);
		if (servletPath.toUpperCase().indexOf("ADMINISTRADOR") != -1) {			
			// Expiry is tested first because an expired visitor gets a fresh session with no
			// attributes, which would otherwise be reported as access denied.
			if (esSessioExpirada(request)) {
				// When the response is not an HTTP response no redirect can be sent, doFilter
				// stays true and the request goes through.
				if (response != null && response instanceof HttpServletResponse) {
					doFilter = false;
					HttpServletResponse res = (HttpServletResponse) response;
					res.sendRedirect("/GRP2018/acces/tempsSessioExpirat");
				}
			} else if (esAccesDenegat(request, "ADMINISTRADOR")) {
				if (response != null && response instanceof HttpServletResponse) {
					doFilter = false;
					HttpServletResponse res = (HttpServletResponse) response;
					res.sendRedirect("/GRP2018/acces/accesDenegat");
				}
			}
			
		} else if (servletPath.toUpperCase().indexOf("PLANIFICADOR") != -1)  {
			if (esSessioExpirada(request)) {
				if (response != null && response instanceof HttpServletResponse) {
					doFilter = false;
					HttpServletResponse res = (HttpServletResponse) response;
					res.sendRedirect("/GRP2018/acces/tempsSessioExpirat");
				}
			} else if (esAccesDenegat(request, "PLANIFICADOR")) {
				if (response != null && response instanceof HttpServletResponse) {
					doFilter = false;
					HttpServletResponse res = (HttpServletResponse) response;
					res.sendRedirect("/GRP2018/acces/accesDenegat");
				}
			}
			
		} else if (servletPath.toUpperCase().indexOf("TRIPULANT") != -1)  {
			if (esSessioExpirada(request)) {
				if (response != null && response instanceof HttpServletResponse) {
					doFilter = false;
					HttpServletResponse res = (HttpServletResponse) response;
					res.sendRedirect("/GRP2018/acces/tempsSessioExpirat");
				}
			} else if (esAccesDenegat(request, "TRIPULANT")) {
				if (response != null && response instanceof HttpServletResponse) {
					doFilter = false;
					HttpServletResponse res = (HttpServletResponse) response;
					res.sendRedirect("/GRP2018/acces/accesDenegat");
				}
			}
			
		}
		//si es pot seguir realitzant el filtratge
		if (doFilter) {
			chain.doFilter(request, response);
		}
	}
							
	/**
	 * A single space is returned for non-HTTP requests, so the upper-casing in doFilter never sees
	 * null and no keyword matches.
	 */
	private String getServletPath(ServletRequest request) {
		String servletPath = " ";
		if (request != null && request instanceof HttpServletRequest) {
			HttpServletRequest req = (HttpServletRequest) request;
			if (req != null) {
				servletPath = req.getServletPath();
			}
			LOGGER.debug("servletPath: "+ servletPath);
		}
		return servletPath;
	}
	
	
	/**
	 * A request counts as expired only when it carries a session id the container no longer
	 * accepts. A first visit with no id returns false.
	 */
	private Boolean esSessioExpirada(ServletRequest request) {
		Boolean sessioExpirada = false;
		if (request != null && request instanceof HttpServletRequest) {
			HttpServletRequest req = (HttpServletRequest) request;
			if (req != null) {
				LOGGER.debug("RequestedSessionId: "+ req.getRequestedSessionId());
				LOGGER.debug("RequestedSessionIdValid: "+ req.isRequestedSessionIdValid());
				
				if (req.getRequestedSessionId() != null && !req.isRequestedSessionIdValid()) {
					LOGGER.debug("S'ha detectat que la sessió ha expirat");
					sessioExpirada = true;
				}
			}	
		}
		return sessioExpirada;
	}
	
	/**
	 * getSession() returns the current session or creates an empty one, so a visitor who never
	 * logged in lacks usuari and is denied. The type comparison ignores case, so a stored
	 * "tripulant" satisfies TRIPULANT.
	 */
	private Boolean esAccesDenegat(ServletRequest request, String tipusUsuariRequerit) {
		Boolean accesDenegat = false;
		if (request != null && request instanceof HttpServletRequest) {
			HttpServletRequest req = (HttpServletRequest) request;
			if (req != null) {
				HttpSession session = req.getSession();
				if (session != null) {
					String usuari = (String) session.getAttribute("usuari");
					String tipusUsuari = (String) session.getAttribute("tipusUsuari");
					
					LOGGER.debug("Session - usuari: "+ usuari);
					LOGGER.debug("Session - tipusUsuari: "+ tipusUsuari);
					LOGGER.debug("tipusUsuariRequerit: "+ tipusUsuariRequerit);
					
					if (usuari == null || tipusUsuari == null || !tipusUsuari.equalsIgnoreCase(tipusUsuariRequerit)) {
						accesDenegat = true;
					}
				}
			}
		}
		
		LOGGER.debug("accesDenegat és: "+ accesDenegat);
		
		return accesDenegat;
	}
	
	
	
	
	
	
	
}
