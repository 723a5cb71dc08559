/*
 * Creates a Tripulant per result row, filling its own fields plus docIdentificatiu, which it sets
 * through the setter inherited from Empleat.
 */
package edu.garvenex.grp.mapper;

import edu.garvenex.grp.model.Tripulant;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class TripulantMapper implements RowMapper<Tripulant> {
 
	public Tripulant mapRow(ResultSet rs, int rowNum) throws SQLException {
		Integer idTripulant = rs.getInt("idTripulant");
		String tipusTripulant = rs.getString("tipusTripulant");
		// As with idTripulant, a NULL vaixellAssignat becomes 0 because getInt cannot return null.
		Integer vaixellAssignat = rs.getInt("vaixellAssignat");
		String docIdentificatiu = rs.getString("docIdentificatiu");
		String nomComplet = rs.getString("nomComplet");
		
		// Other Empleat fields are left unset.
		Tripulant tripulant = new Tripulant();
		tripulant.setIdTripulant(idTripulant);
		tripulant.setTipusTripulant(tipusTripulant);
		tripulant.setVaixellAssignat(vaixellAssignat);
		tripulant.setDocIdentificatiu(docIdentificatiu);
		tripulant.setNomComplet(nomComplet);
 
		return tripulant;
	}
}
