/*
 * Maps one result row to a new Moll by copying the idMoll, codiMoll and nomPort columns into it.
 */
package edu.garvenex.grp.mapper;

import edu.garvenex.grp.model.Moll;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class MollMapper implements RowMapper<Moll> {
 
	public Moll mapRow(ResultSet rs, int rowNum) throws SQLException {
		// SQL NULL here yields 0, not null.
		Integer idMoll = rs.getInt("idMoll");
		String codiMoll = rs.getString("codiMoll");
		String nomPort = rs.getString("nomPort");
		
		Moll moll = new Moll();
		moll.setIdMoll(idMoll);
		moll.setCodiMoll(codiMoll);
		moll.setNomPort(nomPort);
 
		return moll;
	}
}
