/*
 * Turns one JDBC result row into a new Area, reading five columns by label and copying them into
 * the bean through its setters.
 */
package edu.garvenex.grp.mapper;

import edu.garvenex.grp.model.Area;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class AreaMapper implements RowMapper<Area> {
 
	public Area mapRow(ResultSet rs, int rowNum) throws SQLException {
		// getInt and getFloat return 0 for SQL NULL, so these wrappers are never null.
		Integer idArea = rs.getInt("idArea");
		String codiArea = rs.getString("codiArea");
		Integer extensio = rs.getInt("extensio");
		Float localitzacioLatitud = rs.getFloat("localitzacioLatitud");
		Float localitzacioLongitud = rs.getFloat("localitzacioLongitud");
		
		Area area = new Area();
		area.setIdArea(idArea);
		area.setCodiArea(codiArea);
		area.setExtensio(extensio);
		area.setLocalitzacioLatitud(localitzacioLatitud);
		area.setLocalitzacioLongitud(localitzacioLongitud);
 
		return area;
	}
}
