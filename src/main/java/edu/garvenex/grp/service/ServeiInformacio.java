/*
 * Read-only lookups of crew, Tripulant, Vaixell, Area and Moll records, each delegating to its DAO
 * and letting ExcepcioInformacio propagate to the caller. The crew list is reshaped into an
 * ordered map keyed PATRO and MARINER_n. For Area and Moll, an id of -1 is answered with a
 * placeholder object built locally, without a query.
 */
package edu.garvenex.grp.service;

import edu.garvenex.grp.dao.DaoArea;
import edu.garvenex.grp.dao.DaoMoll;
import edu.garvenex.grp.dao.DaoTripulant;
import edu.garvenex.grp.dao.DaoVaixell;
import edu.garvenex.grp.exceptions.ExcepcioInformacio;
import edu.garvenex.grp.model.Area;
import edu.garvenex.grp.model.Moll;
import edu.garvenex.grp.model.Tripulant;
import edu.garvenex.grp.model.Vaixell;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("ServeiInformacio")
public class ServeiInformacio {
  private static final Logger LOGGER = LogManager.getLogger(ServeiInformacio.class.getName());
  
  @Autowired
  private DaoTripulant daoTripulant;

  @Autowired
  private DaoVaixell daoVaixell;
  
  @Autowired
  private DaoArea daoArea;
  
  @Autowired
  private DaoMoll daoMoll;
  
  /**
   * The LinkedHashMap keeps DAO order and counts only MARINER entries. For example, [MARINER Anna,
   * PATRO Pau, MARINER Marc] gives {MARINER_1=Anna, PATRO=Pau, MARINER_2=Marc}. A second PATRO
   * overwrites the first, and other types are skipped.
   */
  public Map<String,String> obtenirTripulacioVaixell(Integer idVaixell) throws ExcepcioInformacio{
  	LOGGER.info("obtenirTripulacioVaixell");
  	List<Tripulant> llistatTripulant = daoTripulant.obtenirTripulacioVaixell(idVaixell);
  	Map<String,String> tripulacioMap = new LinkedHashMap<String,String>();
  	int i = 1;
  	for (Tripulant tripulant: llistatTripulant) {
  		if ("PATRO".equalsIgnoreCase(tripulant.getTipusTripulant())) {
  			tripulacioMap.put("PATRO", tripulant.getNomComplet());
  		}	
  		if ("MARINER".equalsIgnoreCase(tripulant.getTipusTripulant())) {
  			tripulacioMap.put("MARINER_"+i, tripulant.getNomComplet());
  			i++;
  		}	
  	}
    return tripulacioMap;
  }
  
  public Tripulant cercarTripulant(String login) throws ExcepcioInformacio{
  	LOGGER.info("cercarTripulant");
  	Tripulant tripulant =  daoTripulant.cercarTripulant(login);
    return tripulant;
  }
  
  public Vaixell cercarVaixell(Integer idVaixell) throws ExcepcioInformacio{
    LOGGER.info("cercarVaixell");
    Vaixell vaixell =  daoVaixell.cercarVaixell(idVaixell);
    return vaixell;
  }
  
  public Area cercarArea(Integer idArea) throws ExcepcioInformacio{
    LOGGER.info("cercarArea");
    
    // The new Area is used only for the -1 placeholder; otherwise the DAO result replaces it and
    // is returned as is.
    Area area = new Area();
    // idArea is unboxed for this comparison, so a null id throws NullPointerException.
    if(idArea != -1) {
      area =  daoArea.cercarArea(idArea);
    }
    else {
      area.setIdArea(-1);
      area.setCodiArea("No assignada");
    }
    return area;
  }
  
  public Moll cercarMoll(Integer idMoll) throws ExcepcioInformacio{
    LOGGER.info("cercarMoll");
    
    Moll moll = new Moll();
    // Same -1 rule as cercarArea; the placeholder fills both the code and the port name.
    if(idMoll != -1) {
      moll =  daoMoll.cercarMoll(idMoll);
    }
    else {
      moll.setIdMoll(-1);
      moll.setCodiMoll("No assignat");
      moll.setNomPort("No assignat");
    }
    return moll;
  }
}
