/*
 * Reads and writes rows of the Usuari and Empleat tables through the JdbcTemplate that
 * JdbcDaoSupport builds from the injected DataSource. Each method builds a parameterised SQL
 * string and binds its arguments by position. It then either maps result rows to Usuari or Empleat
 * objects or runs an update. Every DataAccessException or other Exception is logged and rethrown
 * as ExcepcioUsuari. A user and an employee share one identifier: a Usuari row belongs to the
 * Empleat whose idEmpleat equals its idUsuari. The listing queries rely on this to join users to
 * employees or to exclude employees who already have a user.
 */
package edu.garvenex.grp.dao;

import edu.garvenex.grp.exceptions.ExcepcioUsuari;
import edu.garvenex.grp.mapper.EmpleatMapper;
import edu.garvenex.grp.mapper.UsuariMapper;
import edu.garvenex.grp.model.Empleat;
import edu.garvenex.grp.model.Usuari;

import java.sql.Types;
import java.util.List;

import javax.sql.DataSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.stereotype.Repository;

@Repository
public class DaoUsuari extends JdbcDaoSupport {

	private static final Logger LOGGER = LogManager.getLogger(DaoUsuari.class.getName());

	@Autowired
	public DaoUsuari(DataSource dataSource) {
		// JdbcDaoSupport builds its JdbcTemplate from this DataSource, so every getJdbcTemplate()
		// call below depends on this having run first.
		setDataSource(dataSource);
	}

	public Boolean usuariExisteix(String login) throws ExcepcioUsuari {
		try {
			StringBuffer query = new StringBuffer();
			query.append("select count(*) from Usuari where login = ? ");
			int countUsuari = getJdbcTemplate().queryForObject(query.toString(), new Object[] { login }, Integer.class);

			// Only exactly one matching row counts as existing: a count of 0 gives false, and so
			// would a count of 2.
			if (countUsuari != 1) {
				return false;
			} else {
				return true;
			}

		} catch (DataAccessException dae) {
			LOGGER.error("usuariExisteix: DataAccessException: " + dae.getMessage());
			// Only the message text is passed to ExcepcioUsuari; every method in this class ends
			// with the same log-and-wrap pair of catches.
			throw new ExcepcioUsuari(dae.getMessage());
		} catch (Exception e) {
			LOGGER.error("usuariExisteix: Exception: " + e.getMessage());
			throw new ExcepcioUsuari(e.getMessage());
		}
	}
	
	public Usuari cercarUsuari(String login) throws ExcepcioUsuari {
		Usuari usuari = null;
		try {
			StringBuffer query = new StringBuffer();
			query.append("select idUsuari, tipusUsuari, login, contrasenya, email, estatEnSistema,");
			query.append(" usuariAlta, dataAlta, usuariModificacio, dataModificacio, usuariBaixa, dataBaixa");
			query.append(" from Usuari");
			query.append(" where login = ? ");
			
			UsuariMapper mapper = new UsuariMapper();
			// queryForObject demands exactly one row. An unknown login raises
			// EmptyResultDataAccessException and more than one row raises
			// IncorrectResultSizeDataAccessException. Both are DataAccessExceptions, so the caller
			// gets ExcepcioUsuari, never a null return, despite the null initialisation above.
			usuari = getJdbcTemplate().queryForObject(query.toString(), new Object[] { login }, mapper);
			
			return usuari;
		} catch (DataAccessException dae) {
			LOGGER.error("cercarUsuari: DataAccessException: " + dae.getMessage());
			throw new ExcepcioUsuari(dae.getMessage());
		} catch (Exception e) {
			LOGGER.error("cercarUsuari: Exception: " + e.getMessage());
			throw new ExcepcioUsuari(e.getMessage());
		}
	}

	/**
	 * The stored password hash of the user, or null when no user has this idUsuari.
	 */
	public String cercarContrasenya(Integer idUsuari) throws ExcepcioUsuari {
		try {
			StringBuffer query = new StringBuffer();
			query.append("select contrasenya from Usuari where idUsuari = ? ");

			// queryForList is used instead of queryForObject, so a missing idUsuari yields an
			// empty list, turned into null below, rather than an exception. If several rows
			// matched, only the first is returned.
			List<String> contrasenyes = getJdbcTemplate().queryForList(query.toString(), String.class, idUsuari);
			return contrasenyes.isEmpty() ? null : contrasenyes.get(0);
		} catch (DataAccessException dae) {
			LOGGER.error("cercarContrasenya: DataAccessException: " + dae.getMessage());
			throw new ExcepcioUsuari(dae.getMessage());
		} catch (Exception e) {
			LOGGER.error("cercarContrasenya: Exception: " + e.getMessage());
			throw new ExcepcioUsuari(e.getMessage());
		}
	}

	public Empleat cercarEmpleat(Integer idEmpleat) throws ExcepcioUsuari {
		Empleat empleat = null;
		try {
			StringBuffer query = new StringBuffer();
			query.append("select idEmpleat, tipusEmpleat, docIdentificatiu, nom, cognom1, cognom2, telefon, adreca, ciutat, pais");
			query.append(" from Empleat");
			query.append(" where idEmpleat = ? ");
			
			EmpleatMapper mapper = new EmpleatMapper();
			// Same one-row rule as cercarUsuari: an unknown idEmpleat surfaces as ExcepcioUsuari,
			// not as null.
			empleat = getJdbcTemplate().queryForObject(query.toString(), new Object[] { idEmpleat }, mapper);
			
			return empleat;
		} catch (DataAccessException dae) {
			LOGGER.error("cercarEmpleat: DataAccessException: " + dae.getMessage());
			throw new ExcepcioUsuari(dae.getMessage());
		} catch (Exception e) {
			LOGGER.error("cercarEmpleat: Exception: " + e.getMessage());
			throw new ExcepcioUsuari(e.getMessage());
		}
	}

	public List<Usuari> obtenirLlistatUsuaris() throws ExcepcioUsuari {
		List<Usuari> llistatUsuari;
		try {
			StringBuffer query = new StringBuffer();
			// The where clause acts as an inner join on idUsuari = idEmpleat, so a user with no
			// matching Empleat row is left out. BeanPropertyRowMapper fills Usuari properties by
			// column name, which is why the full name is aliased nomComplet. For nom Anna, cognom1
			// Puig and cognom2 Roca it holds 'Anna Puig Roca'.
			query.append(
					"select u.idUsuari, u.tipusUsuari, u.login, u.contrasenya, e.docIdentificatiu,");
			query.append(" concat(e.nom,' ',e.cognom1,' ',e.cognom2) as nomComplet, u.email, u.estatEnSistema");
			query.append(" from Usuari u, Empleat e");
			query.append(" where u.idUsuari = e.idEmpleat");
			// Rows sort by login first; the name columns only break ties between equal logins.
			query.append(" order by login, e.nom, cognom1, cognom2");

			llistatUsuari = getJdbcTemplate().query(query.toString(),
					new BeanPropertyRowMapper<Usuari>(Usuari.class)); // Usant mapper BeanPropertyRowMapper

			return llistatUsuari;
		} catch (DataAccessException dae) {
			LOGGER.error("obtenirLlistatUsuaris: DataAccessException: " + dae.getMessage());
			throw new ExcepcioUsuari(dae.getMessage());
		} catch (Exception e) {
			LOGGER.error("obtenirLlistatUsuaris: Exception: " + e.getMessage());
			throw new ExcepcioUsuari(e.getMessage());
		}
	}

	public List<Empleat> obtenirLlistatEmpleats() throws ExcepcioUsuari {
		List<Empleat> llistatEmpleat;
		try {
			StringBuffer query = new StringBuffer();
			query.append("select idEmpleat, docIdentificatiu, nom, cognom1, cognom2, tipusEmpleat");
			query.append(" from Empleat");
			// Only these three employee types qualify. The NOT IN subquery then drops anyone whose
			// idEmpleat already appears as an idUsuari, leaving employees who have no account yet
			// and could receive one through altaUsuari.
			query.append(" where tipusEmpleat IN ('ADMINISTRADOR','PLANIFICADOR','TRIPULANT')");
			query.append(" and idEmpleat NOT IN (select idUsuari from Usuari)");
			query.append(" order by nom, cognom1, cognom2");

			llistatEmpleat = getJdbcTemplate().query(query.toString(),
					new BeanPropertyRowMapper<Empleat>(Empleat.class)); // Usant mapper BeanPropertyRowMapper

			return llistatEmpleat;
		} catch (DataAccessException dae) {
			LOGGER.error("obtenirLlistatEmpleats: DataAccessException: " + dae.getMessage());
			throw new ExcepcioUsuari(dae.getMessage());
		} catch (Exception e) {
			LOGGER.error("obtenirLlistatEmpleats: Exception: " + e.getMessage());
			throw new ExcepcioUsuari(e.getMessage());
		}
	}

	public void actualitzaEstatUsuari(String usuariAdministrador, String login, String estatUsuari) throws ExcepcioUsuari {
		try {
			StringBuffer query = new StringBuffer();
			query.append("update Usuari set estatEnSistema = ?,");
			// The middle placeholder changes meaning with the state, which is matched
			// case-insensitively. For 'A' it records who activated the user, and for 'B' who
			// deactivated them, each stamped with today's date. With estatUsuari 'b' the statement
			// reads: update Usuari set estatEnSistema = ?, usuariBaixa = ?, dataBaixa =
			// CURRENT_DATE where login = ?.
			if ("A".equalsIgnoreCase(estatUsuari)) {
				query.append(" usuariAlta = ?, dataAlta = CURRENT_DATE");
			} else if ("B".equalsIgnoreCase(estatUsuari)) {
				query.append(" usuariBaixa = ?, dataBaixa = CURRENT_DATE");
			}
			query.append(" where login = ? ");

			// Values are in placeholder order: new state, administrator login, target login.
			Object[] params = { estatUsuari, usuariAdministrador, login };
			int[] types = { Types.VARCHAR, Types.VARCHAR, Types.VARCHAR };
			
			getJdbcTemplate().update(query.toString(), params, types);

		} catch (DataAccessException dae) {
			LOGGER.error("actualitzaEstatUsuari: DataAccessException: " + dae.getMessage());
			throw new ExcepcioUsuari(dae.getMessage());
		} catch (Exception e) {
			LOGGER.error("actualitzaEstatUsuari: Exception: " + e.getMessage());
			throw new ExcepcioUsuari(e.getMessage());
		}
	}

	public void modificaUsuari(String usuariAdministrador, Integer idUsuari, String login, String contrasenya, String eMail) throws ExcepcioUsuari {
		try {
			StringBuffer query = new StringBuffer();
			query.append("update Usuari set login = ?, contrasenya = ?, eMail = ?,");
			query.append(" usuariModificacio = ?, dataModificacio = CURRENT_DATE");
			query.append(" where idUsuari = ? ");

			// The order matches the placeholders, with idUsuari last and typed INTEGER for the
			// where clause. The row count from update is not read, so an unknown idUsuari changes
			// nothing and the method returns normally.
			Object[] params = { login, contrasenya, eMail, usuariAdministrador, idUsuari };
			int[] types = { Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.INTEGER };
			
			getJdbcTemplate().update(query.toString(), params, types);

		} catch (DataAccessException dae) {
			LOGGER.error("modificaUsuari: DataAccessException: " + dae.getMessage());
			throw new ExcepcioUsuari(dae.getMessage());
		} catch (Exception e) {
			LOGGER.error("modificaUsuari: Exception: " + e.getMessage());
			throw new ExcepcioUsuari(e.getMessage());
		}
	}
	
	public void altaUsuari(String usuariAdministrador, Integer idUsuari, String tipusUsuari, String login, String contrasenya, String eMail) throws ExcepcioUsuari {
		try {
			StringBuffer query = new StringBuffer();
			query.append("insert into Usuari (idUsuari, tipusUsuari, login, contrasenya, email, estatEnSistema, dataAlta, usuariAlta)");
			// estatEnSistema and dataAlta are fixed in the SQL, so every inserted user starts in
			// state 'A' dated today. The caller supplies idUsuari, and the user only shows in
			// obtenirLlistatUsuaris if that id matches an idEmpleat.
			query.append(" VALUES( ?, ?, ?, ?, ?, 'A', CURRENT_DATE, ? )");

			Object[] params = { idUsuari, tipusUsuari, login, contrasenya, eMail, usuariAdministrador };
			int[] types = { Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR };
			
			getJdbcTemplate().update(query.toString(), params, types);

		} catch (DataAccessException dae) {
			LOGGER.error("altaUsuari: DataAccessException: " + dae.getMessage());
			throw new ExcepcioUsuari(dae.getMessage());
		} catch (Exception e) {
			LOGGER.error("altaUsuari: Exception: " + e.getMessage());
			throw new ExcepcioUsuari(e.getMessage());
		}
	}

	public void canviarContrasenya(String usuariModificacio, String login, String contrasenya) throws ExcepcioUsuari {
		try {
			StringBuffer query = new StringBuffer();
			query.append("update Usuari set");
			query.append(" contrasenya = ?, usuariModificacio = ?,");
			query.append(" dataModificacio = CURRENT_DATE");
			query.append(" where login = ? ");

			// The row is found by login, not idUsuari; usuariModificacio records who made the
			// change and need not equal that login.
			Object[] params = { contrasenya, usuariModificacio, login };
			int[] types = { Types.VARCHAR, Types.VARCHAR, Types.VARCHAR };
			
			getJdbcTemplate().update(query.toString(), params, types);

		} catch (DataAccessException dae) {
			LOGGER.error("canviarContrasenya: DataAccessException: " + dae.getMessage());
			throw new ExcepcioUsuari(dae.getMessage());
		} catch (Exception e) {
			LOGGER.error("canviarContrasenya: Exception: " + e.getMessage());
			throw new ExcepcioUsuari(e.getMessage());
		}
	}
}
