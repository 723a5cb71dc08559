package edu.garvenex.grp.dao;

import edu.garvenex.grp.exceptions.ExcepcioInformacio;
import edu.garvenex.grp.exceptions.ExcepcioPlanificacio;
import edu.garvenex.grp.mapper.MollMapper;
import edu.garvenex.grp.model.Moll;

import java.util.List;

import javax.sql.DataSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.stereotype.Repository;

/**
 * Implementació DAO de l'entitat Moll
 */
@Repository
public class DaoMoll extends JdbcDaoSupport {

	private static final Logger LOGGER = LogManager.getLogger(DaoMoll.class.getName());

	/**
	 * JdbcDaoSupport builds its JdbcTemplate from this DataSource. Without it, getJdbcTemplate()
	 * returns null and every query here fails.
	 */
	@Autowired
	public DaoMoll(DataSource dataSource) {
		// Inicialització del DataSource
		setDataSource(dataSource);
	}

	/**
	 * Mètode per obtenir el llistat de molls disponibles
	 * 
	 * @return List<Moll>
	 * @throws ExcepcioPlanificacio
	 */
	public List<Moll> obtenirMollsDisponibles() throws ExcepcioPlanificacio {
		// Declaracions i inicialisacions
		List<Moll> llistatMollsDisponibles;
		try {
			StringBuffer query = new StringBuffer();
			query.append("select m.idMoll, m.codiMoll, m.nomPort");
			query.append(" from Moll m");
			// ifnull keeps NULL idMoll values out of the subquery, because a single NULL would
			// make NOT IN unknown for every row and return no molls. A moll is available only if
			// no Jornada references it, so -1 must never be a real idMoll.
			query.append(" where m.idMoll not in (select ifnull(j.idMoll, -1) from Jornada j)");
			query.append(" order by m.codiMoll");
			// BeanPropertyRowMapper és un Mapper automàtic (probablement menys eficient que el manual)
			// però útil per programar de forma ràpida accessos a dades amb mapeig d'entitats amb poca lògica
			llistatMollsDisponibles = getJdbcTemplate().query(query.toString(),
					new BeanPropertyRowMapper<Moll>(Moll.class));

			return llistatMollsDisponibles;
		} catch (DataAccessException dae) {
			LOGGER.error("obtenirMollsDisponibles: DataAccessException: " + dae.getMessage());
			throw new ExcepcioPlanificacio(dae.getMessage());
		} catch (Exception e) {
			// error inesperat...
			LOGGER.error("obtenirMollsDisponibles: Exception: " + e.getMessage());
			throw new ExcepcioPlanificacio(e.getMessage());
		}
	}

	/**
	 * Mètode per obtenir les dades d'un moll
	 * 
	 * @param idMoll
	 * @return Moll
	 * @throws ExcepcioInformacio
	 */
	public Moll cercarMoll(Integer idMoll) throws ExcepcioInformacio {
		// Declaracions i inicialisacions
		Moll moll = null;
		try {
			StringBuffer query = new StringBuffer();
			query.append("select idMoll, codiMoll, nomPort");
			query.append(" from Moll");
			query.append(" where idMoll = ? ");
			// MollMapper és un Mapper (RowMapper) de l'entitat Moll
			// permet convertir d'una fila recuperada en un resultset a un objecte Moll
			MollMapper mapper = new MollMapper();
			// queryForObject expects exactly one row. An unknown idMoll, or a null one, raises a
			// DataAccessException that reaches the caller as ExcepcioInformacio.
			moll = getJdbcTemplate().queryForObject(query.toString(), new Object[] { idMoll }, mapper);
			return moll;
		} catch (DataAccessException dae) {
			LOGGER.error("cercarMoll: DataAccessException: " + dae.getMessage());
			throw new ExcepcioInformacio(dae.getMessage());
		} catch (Exception e) {
			// Control de l'error
			LOGGER.error("cercarMoll: Exception: " + e.getMessage());
			throw new ExcepcioInformacio(e.getMessage());
		}
	}

}
