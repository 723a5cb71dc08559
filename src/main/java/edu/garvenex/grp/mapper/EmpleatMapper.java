/*
 * Builds an Empleat from the current result row: ten columns are read by label, then passed to the
 * matching setters on a freshly created object, one object per call from the JDBC template.
 */
package edu.garvenex.grp.mapper;

import edu.garvenex.grp.model.Empleat;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class EmpleatMapper implements RowMapper<Empleat> {
 
	public Empleat mapRow(ResultSet rs, int rowNum) throws SQLException {
		// A NULL idEmpleat comes back as 0, while the string columns below stay null when NULL.
		Integer idEmpleat = rs.getInt("idEmpleat");
		String tipusEmpleat = rs.getString("tipusEmpleat");
		String docIdentificatiu = rs.getString("docIdentificatiu");
		String nom = rs.getString("nom");
		String cognom1 = rs.getString("cognom1");
		String cognom2 = rs.getString("cognom2");
		String telefon = rs.getString("telefon");
		String adreca = rs.getString("adreca");
		String ciutat = rs.getString("ciutat");
		String pais = rs.getString("pais");
		
		Empleat empleat = new Empleat();
		empleat.setIdEmpleat(idEmpleat);
		empleat.setTipusEmpleat(tipusEmpleat);
		empleat.setDocIdentificatiu(docIdentificatiu);
		empleat.setNom(nom);
		empleat.setCognom1(cognom1);
		empleat.setCognom2(cognom2);
		empleat.setTelefon(telefon);
		empleat.setAdreca(adreca);
		empleat.setCiutat(ciutat);
		empleat.setPais(pais);
 
		return empleat;
	}
}
