/*
 * Planning service that lists Vaixell records, free areas and moll entries, assigns an area or
 * moll to a vessel through a Jornada record, and builds and saves crew selections. The Jornada is
 * modified if it exists and created otherwise. The crew flow runs from
 * comprovarTripulacioAssigVaixell, whose ALTA or MODIFICAR result obtenirPatrons and
 * obtenirMariners use to pick the DAO query, to assignarTripulacioVaixell, which writes the chosen
 * ids in one transaction. In the writes, -1 means no selection and becomes null or is dropped
 * before reaching the DAOs. DAO errors in writes are rethrown as ExcepcioPlanificacio with a
 * localized message, and specific error texts map to dedicated messages.
 */
package edu.garvenex.grp.service;

import edu.garvenex.grp.dao.DaoArea;
import edu.garvenex.grp.dao.DaoJornada;
import edu.garvenex.grp.dao.DaoMoll;
import edu.garvenex.grp.dao.DaoTripulant;
import edu.garvenex.grp.dao.DaoVaixell;
import edu.garvenex.grp.exceptions.ExcepcioPlanificacio;
import edu.garvenex.grp.model.Area;
import edu.garvenex.grp.model.Moll;
import edu.garvenex.grp.model.Tripulant;
import edu.garvenex.grp.model.Vaixell;
import edu.garvenex.grp.utilities.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("ServeiPlanificacio")
public class ServeiPlanificacio {
  private static final Logger LOGGER = LogManager.getLogger(ServeiPlanificacio.class.getName());

  /**
   * ALTA and MODIFICAR are the operation codes returned by comprovarTripulacioAssigVaixell and
   * compared case-insensitively by the crew list methods.
   */
  private static final String ALTA = "ALTA";
  private static final String MODIFICAR = "MODIFICAR";
  /**
   * These mixed-case type values are passed as they are to the DAO availability queries.
   */
  private static final String PATRO = "Patro";
  private static final String MARINER = "Mariner";
  
  @Autowired
  private DaoTripulant daoTripulant;

  @Autowired
  private DaoJornada daoJornada;
  
  @Autowired
  private DaoVaixell daoVaixell;

  @Autowired
  private DaoArea daoArea;
  
  @Autowired
  private DaoMoll daoMoll;

  @Autowired
  private Utils utils;
  
  public List<Vaixell> obtenirLlistatVaixells() throws ExcepcioPlanificacio  {
  	LOGGER.info("obtenirLlistatVaixells");
  	
  	List<Vaixell> llistatVaixell = daoVaixell.obtenirLlistatVaixells();
    return llistatVaixell;
  }
  
  /**
   * Returns null, not an exception, when no Vaixell has the trimmed name; DAO errors still
   * propagate.
   */
  public Vaixell cercarVaixell(String nomVaixell) throws ExcepcioPlanificacio {
  	LOGGER.info("cercarVaixell");
  	  	
  	if (nomVaixell != null) {
  		nomVaixell = nomVaixell.trim();
  	}

  	Boolean existeixVaixell = daoVaixell.vaixellExisteix(nomVaixell);
  	
  	if (!existeixVaixell) {
  		return null;
  	}
  	
  	Vaixell vaixell = daoVaixell.cercarVaixell(nomVaixell);
  	
    return vaixell;
  }

  /**
   * Keys are area ids as strings and values are area codes, in DAO order; a repeated id keeps only
   * its last code.
   */
  public Map<String,String> obtenirAreesDisponibles() throws ExcepcioPlanificacio  {
  	LOGGER.info("obtenirAreesDisponibles");
  	
  	Map<String,String> areesDisponiblesMap = new LinkedHashMap<String,String>();
  	
  	List<Area> llistatAreesDisponibles = daoArea.obtenirAreesDisponibles();
  	for (Area area: llistatAreesDisponibles) {
  		areesDisponiblesMap.put(area.getIdArea()+"", area.getCodiArea());
  	}
  	
    return areesDisponiblesMap;
  }
  
  /**
   * Jornada arguments run as (vessel, moll, area), matching altaJornada. An existing Jornada gets
   * only its AREA field updated, and -1 clears it to null. Without one, a Jornada is created with
   * no moll and this area, or null for -1.
   */
  public void assignarAreaVaixell(Integer idVaixell, Integer idArea) throws ExcepcioPlanificacio  {
  	LOGGER.info("assignarAreaVaixell");
  	LOGGER.debug("idVaixell: " + idVaixell);
  	LOGGER.debug("idArea: " + idArea);
  	try {
  		Boolean existeixJornada = daoJornada.jornadaExisteix(idVaixell);
  		if (existeixJornada) {
  			if (idArea == -1) {
  				daoJornada.modificaJornada("AREA", idVaixell, null, null);
  			} else {
  				daoJornada.modificaJornada("AREA", idVaixell, null, idArea);
  			}
  		} else {
  			daoJornada.altaJornada(idVaixell, null, idArea == -1 ? null : idArea);
  		}
		} catch (ExcepcioPlanificacio ep) {
			// A message containing "duplicate entry", in any case, is mapped to the area
			// concurrency message. Any other failure gets the general database prefix plus the
			// original text. Both paths log before rethrowing.
			if (ep.getMessage().toUpperCase().indexOf("DUPLICATE ENTRY") != -1) {
				String missatgeError = utils.getMsg("msg.error.concurrencia.assig.area");
				LOGGER.error(missatgeError);
				throw new ExcepcioPlanificacio(missatgeError);
			}
			String missatgeError = utils.getMsg("msg.error.general.bd") + ep.getMessage();
			LOGGER.error(missatgeError);
			throw new ExcepcioPlanificacio(missatgeError);
		}
  }

  /**
   * Same shape as obtenirAreesDisponibles: moll id as a string mapped to moll code.
   */
  public Map<String,String> obtenirMollsDisponibles() throws ExcepcioPlanificacio  {
  	LOGGER.info("obtenirMollsDisponibles");

  	Map<String,String> mollsDisponiblesMap = new LinkedHashMap<String,String>();
  	
  	List<Moll> llistatMollsDisponibles = daoMoll.obtenirMollsDisponibles();
  	for (Moll moll: llistatMollsDisponibles) {
  		mollsDisponiblesMap.put(moll.getIdMoll()+"", moll.getCodiMoll());
  	}

  	return mollsDisponiblesMap;
  }
  
  /**
   * Mirrors assignarAreaVaixell for the MOLL field: -1 becomes null in both the update and the
   * create, and the area is left null on create.
   */
  public void assignarMollVaixell(Integer idVaixell, Integer idMoll) throws ExcepcioPlanificacio  {
  	LOGGER.info("assignarMollVaixell");
  	LOGGER.debug("idVaixell: " + idVaixell);
  	LOGGER.debug("idMoll: " + idMoll);
  	try {
  		Boolean existeixJornada = daoJornada.jornadaExisteix(idVaixell);
  		if (existeixJornada) {
  			if (idMoll == -1) {
  				daoJornada.modificaJornada("MOLL", idVaixell, null, null);
  			} else {
  				daoJornada.modificaJornada("MOLL", idVaixell, idMoll, null);
  			}
  		} else {
  			daoJornada.altaJornada(idVaixell, idMoll == -1 ? null : idMoll, null);
  		}
		} catch (ExcepcioPlanificacio ep) {
			// Duplicate-entry text maps to the moll concurrency message; everything else gets the
			// general database message.
			if (ep.getMessage().toUpperCase().indexOf("DUPLICATE ENTRY") != -1) {
				String missatgeError = utils.getMsg("msg.error.concurrencia.assig.moll");
				LOGGER.error(missatgeError);
				throw new ExcepcioPlanificacio(missatgeError);
			}
			String missatgeError = utils.getMsg("msg.error.general.bd") + ep.getMessage();
			LOGGER.error(missatgeError);
			throw new ExcepcioPlanificacio(missatgeError);
		}
  }
  
  /**
   * Gives ALTA when the DAO reports no crew yet for the vessel and MODIFICAR when it does, so
   * later calls pick the right availability query.
   */
  public String comprovarTripulacioAssigVaixell(Integer idVaixell) throws ExcepcioPlanificacio {
    String operacio = ALTA;
    
    Boolean tripAssigVaixell = daoTripulant.tripulacioAssigVaixell(idVaixell);
    if (tripAssigVaixell) {
    	operacio = MODIFICAR;
    }
    
    return operacio;
  }
  
  /**
   * Returns two items. Item 0 is an id-to-name map of selectable patrons, beginning with the -1 "-
   * No Assignat -" entry. Item 1 is the id of a listed patron with a vessel assigned, or "" if
   * none. If several have one, the last in the list wins. An operacio that is neither code leaves
   * only the placeholder.
   */
  public ArrayList<Object> obtenirPatrons(Integer idVaixell, String operacio) throws ExcepcioPlanificacio {
  	LOGGER.info("obtenirPatrons");
  
    ArrayList<Object> resultat = new ArrayList<Object>();
    	
    Map<String,String> patronsMap = new LinkedHashMap<String,String>();
    // Inserted first so the LinkedHashMap offers "no selection" before the real patrons.
    patronsMap.put("-1", "- No Assignat -");
    
    String patroAssignat = "";
    
  	List<Tripulant> llistatPatrons = new ArrayList<Tripulant>();
  	if (ALTA.equalsIgnoreCase(operacio)) {
  		llistatPatrons = daoTripulant.obtenirTripDisponiblesAlta(idVaixell, PATRO);
  	} else if (MODIFICAR.equalsIgnoreCase(operacio)) {
  		llistatPatrons = daoTripulant.obtenirTripDisponiblesModificar(idVaixell, PATRO);
  	}
  	
  	for (Tripulant tripulant: llistatPatrons) {
  		LOGGER.debug("tripulant - id: " + tripulant.getIdTripulant() + " - NomComplet: " + tripulant.getNomComplet() + " - Tipus: " + tripulant.getTipusTripulant() + " VaixellAssignat: " + tripulant.getVaixellAssignat());
  		if ( tripulant.getVaixellAssignat() != null) {
  			patroAssignat = tripulant.getIdTripulant() + "";
  		}
  		patronsMap.put(tripulant.getIdTripulant()+"", tripulant.getNomComplet());
  	}
  	
  	resultat.add(0, patronsMap);
  	resultat.add(1, patroAssignat);

  	return resultat;
  }
  

  /**
   * Returns two maps. Item 0 holds the id-to-name choices with the -1 placeholder first. Item 1
   * gives MARINER_n keys to the ids of listed mariners that already have a vessel, numbered in
   * list order. For example, ids 7 (assigned), 9 and 12 (assigned) give {MARINER_1=7,
   * MARINER_2=12}.
   */
  public ArrayList<Map<String,String>> obtenirMariners(Integer idVaixell, String operacio) throws ExcepcioPlanificacio {
  	LOGGER.info("obtenirMariners");

  	ArrayList<Map<String,String>> resultat = new ArrayList<Map<String,String>>();
  	
    Map<String,String> marinersMap = new LinkedHashMap<String,String>();
    Map<String,String> marinersAssignatsMap = new LinkedHashMap<String,String>();
    marinersMap.put("-1", "- No Assignat -");

  	List<Tripulant> llistatMariners = new ArrayList<Tripulant>();
  	if (ALTA.equalsIgnoreCase(operacio)) {
  		llistatMariners = daoTripulant.obtenirTripDisponiblesAlta(idVaixell, MARINER);
  	} else if (MODIFICAR.equalsIgnoreCase(operacio)) {
  		llistatMariners = daoTripulant.obtenirTripDisponiblesModificar(idVaixell, MARINER);
  	}
  	
  	int i = 1;
  	for (Tripulant tripulant: llistatMariners) {
  		LOGGER.debug("tripulant - id: " + tripulant.getIdTripulant() + " - NomComplet: " + tripulant.getNomComplet() + " - Tipus: " + tripulant.getTipusTripulant());
  		if ( tripulant.getVaixellAssignat() != null) {
  			marinersAssignatsMap.put("MARINER_" + i, tripulant.getIdTripulant() + "");
  			i++;
  		}
  		marinersMap.put(tripulant.getIdTripulant()+"", tripulant.getNomComplet());
  	}
  	
  	resultat.add(0, marinersMap);
  	resultat.add(1, marinersAssignatsMap);
  	
  	return resultat;
  }
  
  /**
   * rollbackFor makes Spring roll back on this checked exception. The catch below rethrows a new
   * ExcepcioPlanificacio, so a failed update still rolls back.
   */
  @Transactional(rollbackFor = ExcepcioPlanificacio.class)
  public void assignarTripulacioVaixell(Integer idVaixell, Integer patro, Integer mariner1, Integer mariner2, Integer mariner3, Integer mariner4, Integer mariner5) throws ExcepcioPlanificacio  {
  	LOGGER.info("assignarTripulacioVaixell");

  	// The patron goes first, followed by the mariners in slot order, and that order is what the
  	// DAO receives.
  	List<Integer> tripulacio = new ArrayList<Integer>();
  	tripulacio.add(patro);
  	tripulacio.add(mariner1);
  	tripulacio.add(mariner2);
  	tripulacio.add(mariner3);
  	tripulacio.add(mariner4);
  	tripulacio.add(mariner5);
  	// El valor '-1' significa que en aquesta plaça no hi haurà tripulant assignat.
  	tripulacio.removeAll(Collections.singletonList(-1));
  	
  	// After removeAll, every -1 is gone and null entries remain. For example, [4, -1, 8, -1, -1,
  	// -1] becomes [4, 8], and all -1 becomes an empty list.
  	try {
  		daoTripulant.actualitzaTripulant(idVaixell, tripulacio);
		} catch (ExcepcioPlanificacio ep) {
			// DAO text containing CONCURRENCY_ERROR, in any case, maps to the crew concurrency
			// message; other errors get the general database prefix.
			if (ep.getMessage().toUpperCase().indexOf("CONCURRENCY_ERROR") != -1) {
				String missatgeError = utils.getMsg("msg.error.concurrencia.assig.trip");
				LOGGER.error(missatgeError);
				throw new ExcepcioPlanificacio(missatgeError);
			}
			String missatgeError = utils.getMsg("msg.error.general.bd") + ep.getMessage();
			LOGGER.error(missatgeError);
			throw new ExcepcioPlanificacio(missatgeError);
		}
  }
  
  /**
   * Delegates directly, with no message mapping, so DAO exceptions reach the caller unchanged.
   */
  public void baixaTripulacio(Integer idVaixell) throws ExcepcioPlanificacio {
  	LOGGER.info("baixaTripulacio");
  	LOGGER.debug("idVaixell: " + idVaixell);

  	daoTripulant.baixaTripulacio(idVaixell);
  }
  
}
