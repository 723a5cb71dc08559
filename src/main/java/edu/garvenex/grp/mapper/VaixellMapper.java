/*
 * Maps a result row to a new Vaixell, taking both a text and an id column for the assigned area
 * and moll, so the query must supply all eight labels or getString/getInt throws SQLException.
 */
package edu.garvenex.grp.mapper;

import edu.garvenex.grp.model.Vaixell;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class VaixellMapper implements RowMapper<Vaixell> {
 
	public Vaixell mapRow(ResultSet rs, int rowNum) throws SQLException {
		Integer idVaixell = rs.getInt("idVaixell");
		String nomVaixell = rs.getString("nomVaixell");
		String tipusVaixell = rs.getString("tipusVaixell");
		String eslora = rs.getString("eslora");
		String areaAssignada = rs.getString("areaAssignada");
		Integer idAreaAssignada = rs.getInt("idAreaAssignada");
		String mollAssignat = rs.getString("mollAssignat");
		// A NULL idMollAssignat maps to 0.
		Integer idMollAssignat = rs.getInt("idMollAssignat");
		
		// tripAssignada is not read here, so it remains null on every mapped Vaixell.
		Vaixell vaixell = new Vaixell();
		vaixell.setIdVaixell(idVaixell);
		vaixell.setNomVaixell(nomVaixell);
		vaixell.setTipusVaixell(tipusVaixell);
		vaixell.setEslora(eslora);
		vaixell.setAreaAssignada(areaAssignada);
		vaixell.setIdAreaAssignada(idAreaAssignada);
		vaixell.setMollAssignat(mollAssignat);
		vaixell.setIdMollAssignat(idMollAssignat);
 
		return vaixell;
	}
}
